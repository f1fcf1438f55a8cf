/*
 * Answers remote queries about the EMF packages that the component service reports. describe lists
 * each package's namespace URI, model version and interface name, and getPackages looks packages
 * up by namespace URI, keeping the caller's order.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.internal.IRepositoryRemoteService;
import com.ibm.team.repository.common.model.PackageDescription;
import com.ibm.team.repository.common.model.ServerDescription;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IComponentService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EPackage;

/**
 * Describes the component packages of this server.
 */
public class RepositoryRemoteService extends AbstractService implements IRepositoryRemoteService {

	public ServerDescription describe() {
		IComponentService componentService = getService(IComponentService.class);
		List<PackageDescription> descriptions = new ArrayList<PackageDescription>();
		for (EPackage ePackage : componentService.getComponentPackages()) {
			String interfaceName = null;
			// The name is taken from the first interface, in declared order, that the package's
			// runtime class implements and that is EPackage or extends it. It stays null when
			// there is none.
			for (Class<?> type : ePackage.getClass().getInterfaces()) {
				if (EPackage.class.isAssignableFrom(type)) {
					interfaceName = type.getName();
					break;
				}
			}
			descriptions.add(new PackageDescription(ePackage.getNsURI(), componentService.getModelVersion(ePackage), interfaceName));
		}
		return new ServerDescription(descriptions);
	}

	public EPackage[] getPackages(String[] nsURIs) {
		// The result has the same length and order as nsURIs, and slots with no matching package
		// stay null; for {a, unknown} the second slot is null.
		EPackage[] packages = new EPackage[nsURIs.length];
		for (EPackage ePackage : getService(IComponentService.class).getComponentPackages()) {
			for (int i = 0; i < nsURIs.length; i++) {
				if (ePackage.getNsURI().equals(nsURIs[i])) {
					packages[i] = ePackage;
				}
			}
		}
		return packages;
	}
}
