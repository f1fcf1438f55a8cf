package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.UUID;

/**
 * Key made of an item id (major) and a state id (minor); minor may be null, but major never may,
 * since compareTo, equals and hashCode dereference it.
 */
public class UUIDPair
implements Comparable
{

    public final UUID major;
    public final UUID minor;

    public UUIDPair( UUID major, UUID minor )
    {
        this.major = major;
        this.minor = minor;
    }

    public int compareTo( Object o )
    {
        // null check and class check are both handled by instanceof
        if (o instanceof UUIDPair) {
            UUIDPair pair = (UUIDPair) o;
            int majorCompare = major.compareTo( pair.major );
            if (majorCompare != 0) return majorCompare;
            // A null minor sorts before any non-null minor, and two null minors compare equal.
            if (minor != null && pair.minor != null) {
                return minor.compareTo( pair.minor );
            } else if ( minor == null && pair.minor != null ) {
                return -1;
            } else if (pair.minor == null && minor != null) {
                return 1;
            } else return 0;
        }
        else {
            // The UUIDPair instance always comes first. This might cause problems.
            // At any rate, comparisons of UUIDPair to non-UUIDPair are bogus. So
            // any answers are bound to produce problems.
            return 1;
        }
    }

    public boolean equals( Object o )
    {
        if ( o == this ) {
            return true;
        }
        if ( !(o instanceof UUIDPair) ) {
            return false;
        }
        UUIDPair pair = (UUIDPair)o;
        if ( (minor == null ? pair.minor == null : minor.equals( pair.minor )) && major.equals( pair.major ) ) {
            return true;
        }
        return false;
    }

    /**
     * A null minor contributes 0, which keeps the hash consistent with equals.
     */
    public int hashCode()
    {
        // XOR of the hash codes of both UUIDs
        return major.hashCode() ^ (minor == null ? 0 : minor.hashCode());
    }

}
