package com.ibm.team.repository.service.internal.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Orders model packages by their dependencies. A package depends on another when one of its
 * classes extends a class of the other, or one of its features is typed by a classifier of it.
 */
public class EMFPackageUtil {

	public static final EMFPackageUtil INSTANCE = new EMFPackageUtil();

	private EMFPackageUtil() {
	}

	/**
	 * Sorts the packages so that, with <code>rootFirst</code>, every package comes after the
	 * packages it depends on, and without it before them. Packages not related keep their order;
	 * dependencies on packages not given are ignored.
	 *
	 * @return a new array of the same packages
	 */
	public EPackage[] asDependencySortedArray(EPackage[] packages, boolean rootFirst) {
		List<EPackage> given = new ArrayList<EPackage>(packages.length);
		for (EPackage ePackage : packages) {
			given.add(ePackage);
		}
		if (!rootFirst) {
			Collections.reverse(given);
		}
		Set<EPackage> sorted = new LinkedHashSet<EPackage>();
		for (EPackage ePackage : given) {
			addAfterDependencies(ePackage, given, sorted, new LinkedHashSet<EPackage>());
		}
		List<EPackage> result = new ArrayList<EPackage>(sorted);
		if (!rootFirst) {
			Collections.reverse(result);
		}
		return result.toArray(new EPackage[result.size()]);
	}

	/**
	 * Adds the package after the given packages it depends on; a dependency cycle is broken where
	 * it is found.
	 */
	private void addAfterDependencies(EPackage ePackage, List<EPackage> given, Set<EPackage> sorted, Set<EPackage> visiting) {
		if (sorted.contains(ePackage) || !visiting.add(ePackage)) {
			return;
		}
		for (EPackage dependency : getDependencies(ePackage)) {
			if (given.contains(dependency)) {
				addAfterDependencies(dependency, given, sorted, visiting);
			}
		}
		sorted.add(ePackage);
	}

	private Set<EPackage> getDependencies(EPackage ePackage) {
		Set<EPackage> result = new LinkedHashSet<EPackage>();
		for (EClassifier classifier : ePackage.getEClassifiers()) {
			if (!(classifier instanceof EClass)) {
				continue;
			}
			EClass eClass = (EClass) classifier;
			for (EClass superType : eClass.getESuperTypes()) {
				addDependency(ePackage, superType, result);
			}
			for (EStructuralFeature feature : eClass.getEStructuralFeatures()) {
				addDependency(ePackage, feature.getEType(), result);
			}
		}
		return result;
	}

	private static void addDependency(EPackage ePackage, EClassifier classifier, Set<EPackage> dependencies) {
		if (classifier != null && classifier.getEPackage() != null && classifier.getEPackage() != ePackage) {
			dependencies.add(classifier.getEPackage());
		}
	}
}
