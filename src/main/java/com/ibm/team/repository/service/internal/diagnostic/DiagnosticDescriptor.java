/*
 * Wraps a <diagnostic> configuration element and turns its attributes into typed values. The
 * checkElement override runs the superclass checks and then checks the title, description, period,
 * visible attribute and child count in that order. Any failure throws IllegalArgumentException
 * with a message naming the bundle and the diagnostic id. The getters read the same attributes
 * back and apply defaults when they are absent. createExtensionServiceElementDescriptor builds the
 * nested service descriptor typed to IDiagnostic. When the implementation class extends
 * AbstractDiagnostic, it also registers that class's required prerequisite services on the
 * descriptor.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import com.ibm.team.repository.common.transport.registry.ExtensionServiceContainerElementDescriptor;
import com.ibm.team.repository.common.transport.registry.ExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.diagnostic.AbstractDiagnostic;
import com.ibm.team.repository.service.diagnostic.IDiagnostic;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class DiagnosticDescriptor extends ExtensionServiceContainerElementDescriptor<IDiagnostic> {
    
    private static final String NAME = "diagnostic";          //$NON-NLS-1$
    private static final String TITLE_ATTRIBUTE = "title";     //$NON-NLS-1$
    private static final String DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
    private static final String ID_ATTRIBUTE = "id";          //$NON-NLS-1$
    private static final String PERIOD_ATTRIBUTE = "period";    //$NON-NLS-1$
    private static final String VISIBLE_ATTRIBUTE = "visible";   //$NON-NLS-1$
    private static final String CLUSTER_POLICY_ATTRIBUTE = "clusterPolicy"; //$NON-NLS-1$

    /**
     * getClusterPolicy maps the clusterPolicy attribute onto these constants by exact name and
     * falls back to SCOPED_TO_CLUSTER when the attribute is absent.
     */
    public static enum ClusterPolicy {
        SCOPED_TO_NODE,
        SCOPED_TO_CLUSTER
    }

    /*
     * Error messages
     */
    private static final String PERIOD_NOT_INTEGER_ERROR = "The bundle \"{0}\" has a diagnostic extension with id \"{1}\" whose period ({2}) is an illegal value.  It must be an integer."; //$NON-NLS-1$
    /**
     * In both messages {0} is the bundle symbolic name, {1} the diagnostic id from getId and {2}
     * the rejected attribute text.
     */
    private static final String VISIBLE_NOT_BOOLEAN_ERROR = "The bundle \"{0}\" has a diagnostic extension with id \"{1}\" whose visible attribute ({2}) is an illegal value.  It must be true or false."; //$NON-NLS-1$

    public DiagnosticDescriptor(IConfigurationElement element) {
        super(element, NAME);
    }
    
    @Override
    protected void checkElement() {    
        // The superclass checks run before the diagnostic-specific ones, so those run against an
        // element that has already passed its base checks.
        super.checkElement();
        
        checkTitleAttribute();
        checkDescriptionAttribute();
        // Once these two checks pass, getPeriod and isVisible can parse their attributes without
        // meeting malformed text.
        checkPeriodAttribute();
        checkVisibleAttribute();
        checkChildren();
    }
    
    private void checkTitleAttribute() {
        String title = getTitle();
        checkAttributeIsSet(title, TITLE_ATTRIBUTE);
    }

    private void checkDescriptionAttribute() {
        String description = getDescription();
        checkAttributeIsSet(description, DESCRIPTION_ATTRIBUTE);
    }
    
    private void checkPeriodAttribute() {
        /*
         * Check that the period, if set, can be parsed as an integer.
         */
        String periodString = getAttribute(PERIOD_ATTRIBUTE); 
        if(periodString != null) {
            try {
                // The parsed value is discarded and only the exception matters. For example, "60"
                // passes, while "1.5", "" and "3000000000" (beyond int range) throw.
                Integer.valueOf(periodString);
            } catch(NumberFormatException exception) {
                String bundleSymbolicName = getBundleSymbolicName();
                String id = getId();
                String message = NLS.bind(PERIOD_NOT_INTEGER_ERROR, bundleSymbolicName, new Object[] {id, periodString}); 
                throw new IllegalArgumentException(message);
            }
        }
    }
    
    private void checkVisibleAttribute() {
        String visibleString = getAttribute(VISIBLE_ATTRIBUTE);
        
        /*
         * If the visible attribute is set, then it must either be true or false 
         */
        if(visibleString != null) {
            // The comparison ignores case, so "TRUE" and "False" pass, while "yes" or "1" throw.
            if(!visibleString.equalsIgnoreCase("true") && !visibleString.equalsIgnoreCase("false")) { //$NON-NLS-1$ //$NON-NLS-2$
                String bundleSymbolicName = getBundleSymbolicName();
                String id = getId();
                String message = NLS.bind(VISIBLE_NOT_BOOLEAN_ERROR, bundleSymbolicName, new Object[] {id, visibleString});
                throw new IllegalArgumentException(message);
            }
        }
    }
    
    public String getTitle() {
        return getAttribute(TITLE_ATTRIBUTE);
    }
    
    public String getDescription() {
        return getAttribute(DESCRIPTION_ATTRIBUTE);
    }
    
    public String getId() {
        /*
         * If 'id' attribute is set, then use it.  Otherwise use the implementation class name.
         */
        if(getAttribute(ID_ATTRIBUTE) != null) {
            return getAttribute(ID_ATTRIBUTE);
        } else {
            return getExtensionServiceElementDescriptor().getImplementationClassAttribute();
        }
    }
    
    public DiagnosticDescriptor.ClusterPolicy getClusterPolicy() {
        // Enum.valueOf is case-sensitive, so the attribute must spell a constant exactly, such as
        // SCOPED_TO_NODE. Any other text throws IllegalArgumentException here.
        return ClusterPolicy.valueOf(getAttribute(CLUSTER_POLICY_ATTRIBUTE, ClusterPolicy.SCOPED_TO_CLUSTER.name()));
    }
    
    public int getPeriod() {
        /*
         * A value of -1 means not periodic
         */
        String periodString = getAttribute(PERIOD_ATTRIBUTE);
        if(periodString == null) {
            return -1;
        } else {
            // After checkPeriodAttribute has passed, this parse succeeds; for example, "30" yields
            // 30.
            return Integer.valueOf(periodString).intValue();
        }
    }
    
    public boolean isVisible() {
        /*
         * Diagnostic is visible by default.
         */
        String visibleString = getAttribute(VISIBLE_ATTRIBUTE);
        if(visibleString == null) {
            return true;
        } else {
            // Boolean.valueOf is true only for "true" in any case, so values accepted by
            // checkVisibleAttribute map exactly: "FALSE" yields false.
            return Boolean.valueOf(visibleString).booleanValue();
        }
    }
    
    private void checkChildren() {
        /*
         * A valid <diagnostic> element needs to contain exactly one <extensionService> element.
         */
        int children = getNumberOfChildren();
        // Zero nested elements, or two or more, fall through to the exception.
        if(children == 1) {
            /*
             * Exactly one child element.
             */
            return;
        } else {
            String pattern = "The bundle \"{0}\" has a <{1}> element that does not contain exactly one nested <{2}> element";  //$NON-NLS-1$
            String bundleSymbolicName = getBundleSymbolicName();
            String elementName = getElementName();
            String message = NLS.bind(pattern, bundleSymbolicName, new Object[] {elementName, "extensionService"}); //$NON-NLS-1$
            throw new IllegalArgumentException(message);
        }     
    }
    
    @Override
    protected IExtensionServiceElementDescriptor<IDiagnostic> createExtensionServiceElementDescriptor(IConfigurationElement element) {
        IExtensionServiceElementDescriptor<IDiagnostic> serviceDescriptor = new ExtensionServiceElementDescriptor<IDiagnostic>(element,IDiagnostic.class);
        
        /*
         * Subclasses of AbstractDiagnostic need its required prerequisite services,
         * so register them on the service descriptor.
         */
        addRequiredPrerequisiteServicesOfAbstractDiagnostic(serviceDescriptor);
        return serviceDescriptor;
    }
    
    private void addRequiredPrerequisiteServicesOfAbstractDiagnostic(IExtensionServiceElementDescriptor<IDiagnostic> descriptor) {
        boolean add = false;
        try {
            Class<IDiagnostic> implementationClass = descriptor.getImplementationClass();
            // If the class cannot be loaded, the error is only logged and add stays false, so no
            // prerequisites are added and no exception propagates.
            add = AbstractDiagnostic.class.isAssignableFrom(implementationClass);
        } catch (ClassNotFoundException exception) {
            String message = exception.getMessage();
            logError(message, exception);
        }
        if(!add) {
            return;
        }
        List<Class<?>> requiredPrerequisiteServiceClasses = AbstractDiagnostic.getRequiredPrerequisiteServiceClasses();
        // Each class from AbstractDiagnostic's list is added in list order; an empty list leaves
        // the descriptor unchanged.
        for (Class requiredPrerequisiteServiceClass : requiredPrerequisiteServiceClasses) {
            descriptor.addRequiredPrerequisiteService(requiredPrerequisiteServiceClass);
        }
    }

}
