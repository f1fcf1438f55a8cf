package com.ibm.team.repository.service.internal.replication.util;

import com.ibm.team.repository.common.internal.IRepositoryRemoteService;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.PackageDescription;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Brings a server's model packages into this one's package registry and sorts their item types.
 */
public class ReplicationUtil {

	public static final ReplicationUtil INSTANCE = new ReplicationUtil();

	private static final Log LOGGER = LogFactory.getLog(ReplicationUtil.class);

	private ReplicationUtil() {
	}

	/**
	 * Loads the package through the Java interface the description names, which registers it, when
	 * it is not registered yet. A package that does not load stays unregistered.
	 */
	public void loadEPackageUsingJavaOrResourceURI(PackageDescription description) {
		if (isEPackageRegistered(description.getNsURI()) || description.getPackageInterfaceName() == null) {
			return;
		}
		try {
			Class<?> type = Class.forName(description.getPackageInterfaceName(), true, IComponentMetadataProviderManagerService.class.getClassLoader());
			type.getField("eINSTANCE").get(null); //$NON-NLS-1$
		} catch (Exception e) {
			LOGGER.debug(NLS.bind("The package {0} does not load", description.getNsURI()), e); //$NON-NLS-1$
		}
	}

	public boolean isEPackageRegistered(String nsURI) {
		return EPackage.Registry.INSTANCE.getEPackage(nsURI) != null;
	}

	/**
	 * @return the server's packages with the namespace URIs
	 */
	public EPackage[] getPackages(IRepositoryRemoteService remoteService, String[] nsURIs) {
		return remoteService.getPackages(nsURIs);
	}

	public void registerEPackage(String nsURI, EPackage ePackage) {
		EPackage.Registry.INSTANCE.put(nsURI, ePackage);
	}

	/**
	 * @return null when the package here has the model version the description names, else what
	 *         differs
	 */
	public String checkVersion(EPackage ePackage, PackageDescription description) {
		String version = ComponentRegistry.INSTANCE.getModelVersion(ePackage.getNsURI());
		if (version == null ? description.getVersion() == null : version.equals(description.getVersion())) {
			return null;
		}
		return NLS.bind("The package {0} is at version {1} here and {2} on the server", //$NON-NLS-1$
				new Object[] { ePackage.getNsURI(), version, description.getVersion() });
	}

	/**
	 * Adds the item classes of the package to the list of their kind.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void computeItemTypes(EPackage ePackage, List auditables, List versionables, List simpleItems) {
		for (EClassifier classifier : ePackage.getEClassifiers()) {
			ItemType itemType = classifier instanceof EClass ? ItemType.getItemType((EClass) classifier) : null;
			if (itemType == null || itemType.getItemClass() != classifier) {
				continue;
			}
			if (itemType.isAuditable()) {
				auditables.add(classifier);
			} else if (itemType.isUnmanaged()) {
				versionables.add(classifier);
			} else if (itemType.isSimple()) {
				simpleItems.add(classifier);
			}
		}
	}
}
