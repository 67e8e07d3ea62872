/*
 * Supplies package fragments for a fully qualified name. getPackageFragment asks the class finder
 * for the package's binary data and, only when some is found, gets a PackageFragmentDescriptor
 * from the memoized cache keyed by that name. The list query and the sub-package query both go
 * through getPackageFragment.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class CourseInfoPackageProvider implements PackageFragmentProvider {
    public final LazyResolverContext resolverContext;
    public final MemoizedFunctionToNotNull<FqName, PackageFragmentDescriptor>  packageFragmentCache;

    public CourseInfoPackageProvider(ResolverComponents components) {
        resolverContext = new LazyResolverContext(
                components, NoneTypeParameterResolver.Empty.INSTANCE, Nullables.of(null)
        );
        // The cache comes from the resolver context's top-down context and is not created here.
        packageFragmentCache = resolverContext.getTopDownContext().getPackageFragmentCache();
    }

    @Override
    public List<PackageFragmentDescriptor> getPackageFragments(FqName fqName) {
        // Gives an empty list when no fragment exists, otherwise a single-element list.
        return CollectionsKt.listOfNotNull(getPackageFragment(fqName));
    }

    @Override
    public List<FqName> getSubPackagesOf(FqName fqName, Function1<? super KotlinType2, Boolean> nameFilter) {
        var fragment = getPackageFragment(fqName);
        List<FqName> subPackages = fragment != null ? fragment.getSubPackageFqNames() : null;
        // Returns an empty list both when no fragment exists and when the fragment reports no
        // sub-packages.
        return subPackages == null ? CollectionsKt.emptyList() : subPackages;
    }

    public final PackageFragmentDescriptor getPackageFragment(FqName fqName) {
        var binaryData = resolverContext.getComponents().getKotlinClassFinder().findPackage(fqName);
        // The anonymous factory builds a descriptor from the found binary data when the cache
        // needs a value for fqName.
        if (binaryData != null) return packageFragmentCache.invoke(
                fqName,
                new Function0<PackageFragmentDescriptor>() {
                @Override
                public PackageFragmentDescriptor invoke() {
                    return new PackageFragmentDescriptor(resolverContext, binaryData);
                }
            });
        // Null means the class finder returned no binary data for the name.
        return null;
    }
}
