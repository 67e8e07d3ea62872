/*
 * Assembles one DeserializationParts bundle from the supplied deserialization collaborators plus
 * fixed defaults, and exposes it through getContext. The constructor checks every argument, then
 * looks at the module's root node. When that node is a BuiltInsHolder, its settings supply both
 * the class parts provider and the declaration filter. Otherwise each of the two falls back to its
 * Fallback instance.
 */
package unnamed;

import java.util.List;

public final class ClassDeserializationContext
{
    public final DeserializationParts context;
    
    public ClassDeserializationContext(final StorageProvider storageManager, final Visitable moduleDescriptor, final DeserializationSettings configuration, final ClassDataSource classDataFinder, final AnnotationConstantLoader annotationAndConstantLoader, final CourseInfoPackageProvider packageFragmentProvider, final MissingClassesTable notFoundClasses, final ErrorSink errorReporter, final LookupRecorder lookupTracker, final ContractReader contractDeserializer) {
        // Each argument goes through NullChecks.checkParameter with its parameter name before
        // anything is built.
        NullChecks.checkParameter(storageManager, "storageManager");
        NullChecks.checkParameter(moduleDescriptor, "moduleDescriptor");
        NullChecks.checkParameter(configuration, "configuration");
        NullChecks.checkParameter(classDataFinder, "classDataFinder");
        NullChecks.checkParameter(annotationAndConstantLoader, "annotationAndConstantLoader");
        NullChecks.checkParameter(packageFragmentProvider, "packageFragmentProvider");
        NullChecks.checkParameter(notFoundClasses, "notFoundClasses");
        NullChecks.checkParameter(errorReporter, "errorReporter");
        NullChecks.checkParameter(lookupTracker, "lookupTracker");
        NullChecks.checkParameter(contractDeserializer, "contractDeserializer");
        // These collaborators are not parameters: a default flexible type reader, a shared
        // resolver and an empty list are always used.
        final FlexibleTypeReader.Default flexibleTypeReader = FlexibleTypeReader.Default.INSTANCE;
        final SharedResolver sharedResolver = SharedResolver.INSTANCE;
        final List<Object> emptyList = ListFactory.empty();
        final Document rootNode = moduleDescriptor.getRootNode();
        BuiltInsHolder builtIns;
        if (rootNode instanceof BuiltInsHolder) {
            builtIns = (BuiltInsHolder)rootNode;
        }
        else {
            builtIns = null;
        }
        ClassPartsProvider partsProvider;
        // Either a missing BuiltInsHolder or a null getSettings result selects
        // ClassPartsProvider.Fallback. The same pair of conditions selects
        // DeclarationFilter.Fallback below.
        if (builtIns == null || (partsProvider = builtIns.getSettings()) == null) {
            partsProvider = ClassPartsProvider.Fallback.INSTANCE;
        }
        final BuiltInsHolder builtInsForFilter = builtIns;
        DeclarationFilter declarationFilter;
        if (builtInsForFilter == null || (declarationFilter = builtInsForFilter.getSettings()) == null) {
            declarationFilter = DeclarationFilter.Fallback.INSTANCE;
        }
        // Argument order matters here, because the fixed defaults are interleaved with the
        // parameters. The type checker comes from TypeCheckerRegistry's default.
        this.context = new DeserializationParts(storageManager, moduleDescriptor, configuration, classDataFinder, annotationAndConstantLoader, packageFragmentProvider, flexibleTypeReader, errorReporter, lookupTracker, sharedResolver, emptyList, notFoundClasses, contractDeserializer, partsProvider, declarationFilter, TypeCheckerRegistry.INSTANCE.getDefault());
    }
    
    public final DeserializationParts getContext() {
        return this.context;
    }
}
