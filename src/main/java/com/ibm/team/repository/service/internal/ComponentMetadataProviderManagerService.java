/*
 * Builds one metadata provider for each of five EMF packages (repository, application migration,
 * diagnostic tests, project move and links), keyed by namespace URI in insertion order. From those
 * providers it derives a query rewriter and the mediator dependencies. Lookups by EClass go from
 * the class's package URI to its provider, then to that provider's schema map, table maps or
 * mediator services. The provider map is guarded by synchronizing on itself, while the rewriter
 * and the dependencies are volatile fields that are replaced whole. Deactivation clears each
 * provider's mediator services and empties the derived state, so provider lookups afterwards give
 * null or an empty result.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.projectmove.internal.projectmove.ProjectmovePackage;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryMediatorDependencies;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.dataaccess.RepositoryQueryRewriter;
import com.ibm.team.repository.service.internal.db.metadata.RepositoryComponentMetadataProvider;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.SchemaMap;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.verticalRegistry.ComponentORMProvider;
import com.ibm.team.repository.service.internal.verticalRegistry.MappingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * Holds the metadata provider of each component package stored in the repository, keyed by the
 * package's namespace URI, and answers mapping and component questions from them. The server's
 * component packages are the repository package, the application migration package and the
 * link package, whose tables follow the standard mapping.
 */
public class ComponentMetadataProviderManagerService extends AbstractService
		implements IComponentMetadataProviderManagerService, IMappingService, IComponentService {

	/**
	 * The map is a LinkedHashMap, so getComponentPackages and the rewriter's schema array follow
	 * the order in which activate inserts the packages.
	 */
	private final Map<String, IComponentMetadataProvider> providers = new LinkedHashMap<String, IComponentMetadataProvider>();
	/**
	 * Set once per activation from the providers' schemas and reset to null by deactivate.
	 */
	private volatile RepositoryQueryRewriter rewriter;

	/**
	 * Read without locking by getMediatorDependencies, which returns null before activation and
	 * after deactivation.
	 */
	private volatile RepositoryMediatorDependencies dependencies;

	/**
	 * Creates the providers and maps their packages; the rewriter covers the schemas of all of
	 * them.
	 */
	@Override
	protected void activate() {
		EPackage repositoryPackage = RepositoryPackage.eINSTANCE;
		// Providers are collected in a local map first, so the shared map is swapped in one locked
		// step and readers holding the lock see either the old set or the complete new one.
		Map<String, IComponentMetadataProvider> created = new LinkedHashMap<String, IComponentMetadataProvider>();
		// Only the repository package gets RepositoryComponentMetadataProvider; the other four use
		// ComponentORMProvider, and this service is passed for both of the first two constructor
		// arguments.
		created.put(repositoryPackage.getNsURI(), new RepositoryComponentMetadataProvider(this, this, repositoryPackage));
		EPackage applicationMigrationPackage = ApplicationmigrationPackage.eINSTANCE;
		created.put(applicationMigrationPackage.getNsURI(), new ComponentORMProvider(this, this, applicationMigrationPackage));
		EPackage diagnosticsPackage = DiagnostictestsPackage.eINSTANCE;
		created.put(diagnosticsPackage.getNsURI(), new ComponentORMProvider(this, this, diagnosticsPackage));
		EPackage projectMovePackage = ProjectmovePackage.eINSTANCE;
		created.put(projectMovePackage.getNsURI(), new ComponentORMProvider(this, this, projectMovePackage));
		EPackage linksPackage = LinksPackage.eINSTANCE;
		created.put(linksPackage.getNsURI(), new ComponentORMProvider(this, this, linksPackage));
		// Clear and putAll run under the same lock that the readers take.
		synchronized (providers) {
			providers.clear();
			providers.putAll(created);
		}
		List<Schema> schemas = new ArrayList<Schema>();
		// A MappingException from any provider ends activation as an unchecked exception; the new
		// providers are already published by then, and the rewriter and dependencies keep their
		// earlier values.
		try {
			for (IComponentMetadataProvider provider : created.values()) {
				schemas.add(provider.getSchemaMap().getSchema());
			}
		} catch (MappingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		// The rewriter gets one schema per provider, in map order.
		rewriter = new RepositoryQueryRewriter(schemas.toArray(new Schema[schemas.size()]));
		// This must come after the rewriter is assigned, because the dependencies are built from
		// it together with the database provider and the time service.
		dependencies = new RepositoryMediatorDependencies(getDbProvider(), rewriter, getService(ITimeService.class));
	}

	@Override
	protected void deactivate() {
		// Each provider's mediator services are cleared before the map is emptied, because
		// afterwards the providers can no longer be reached through this service.
		synchronized (providers) {
			for (IComponentMetadataProvider provider : providers.values()) {
				provider.clearMediatorServices();
			}
			providers.clear();
		}
		rewriter = null;
		dependencies = null;
	}

	/**
	 * Returns null for an unknown URI and for any URI after deactivation.
	 */
	public IComponentMetadataProvider getProviderForPackage(String packageNsUri) {
		synchronized (providers) {
			return providers.get(packageNsUri);
		}
	}

	/**
	 * A class with no package yields null instead of failing on the URI lookup.
	 */
	private IComponentMetadataProvider getProvider(EClass eClass) {
		EPackage ePackage = eClass.getEPackage();
		return ePackage == null ? null : getProviderForPackage(ePackage.getNsURI());
	}

	/**
	 * Turns a MappingException into an InternalRepositoryException with the same message and
	 * cause.
	 */
	private SchemaMap getSchemaMap(IComponentMetadataProvider provider) throws InternalRepositoryException {
		try {
			return provider.getSchemaMap();
		} catch (MappingException e) {
			throw new InternalRepositoryException(e.getMessage(), e);
		}
	}

	public RepositoryMediatorDependencies getMediatorDependencies() {
		return dependencies;
	}

	/**
	 * Looks up the connection pool service on every call instead of caching it.
	 */
	public IDbProvider getDbProvider() {
		return getService(IConnectionPoolService.class).getProvider();
	}

	public Schema getSchema(String packageNsUri) throws TeamRepositoryException {
		IComponentMetadataProvider provider = getProviderForPackage(packageNsUri);
		// Null when no provider exists; a mapping failure is thrown instead.
		return provider == null ? null : getSchemaMap(provider).getSchema();
	}

	public IMediatorService getMediatorService(EClass eClass) {
		IComponentMetadataProvider provider = getProvider(eClass);
		return provider == null ? null : provider.getMediatorService(eClass);
	}

	public String[] getObsoleteCustomTableNames(String packageNsUri) {
		IComponentMetadataProvider provider = getProviderForPackage(packageNsUri);
		// An unknown package gives an empty array, not null.
		return provider == null ? new String[0] : provider.getObsoleteCustomTableNames();
	}

	public ItemTableMap getTableMapForEClass(EClass itemClass) {
		IComponentMetadataProvider provider = getProvider(itemClass);
		try {
			// The signature declares no checked exception, so a mapping failure surfaces as
			// UncheckedRepositoryException.
			return provider == null ? null : getSchemaMap(provider).getTableMap(itemClass);
		} catch (InternalRepositoryException e) {
			throw new UncheckedRepositoryException(e);
		}
	}

	public ItemTableMap getTableMapFor(IItemType itemType) throws InternalRepositoryException {
		// A null item type, or one that does not adapt to EClass, gives null.
		EClass itemClass = itemType == null ? null : itemType.getAdapter(EClass.class);
		return itemClass == null ? null : getTableMapForEClass(itemClass);
	}

	public Collection<EPackage> getComponentPackages() {
		// The packages are copied under the lock, so the caller gets a snapshot that can change
		// without affecting the map.
		List<EPackage> packages = new ArrayList<EPackage>();
		synchronized (providers) {
			for (IComponentMetadataProvider provider : providers.values()) {
				packages.add(provider.getEPackage());
			}
		}
		return packages;
	}

	/**
	 * @return the model version the package's component declares
	 */
	public String getModelVersion(EPackage ePackage) {
		// Reads the component registry by namespace URI, not the providers, so it answers even for
		// a package with no provider.
		return ComponentRegistry.INSTANCE.getModelVersion(ePackage.getNsURI());
	}

	/**
	 * @return true if the component is declared in the components extension point
	 */
	public boolean isValidComponent(String componentId) {
		return ComponentRegistry.INSTANCE.isValidComponent(componentId);
	}
}
