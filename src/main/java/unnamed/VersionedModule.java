/*
 * Binds a module delegate and exposes an eagerly built shared INSTANCE. Every new instance,
 * INSTANCE included, creates its own DefaultModuleDelegate, while getClassName returns that
 * delegate class's name for all instances.
 */
package unnamed;

public class VersionedModule implements DelegateBinder {
	public final static VersionedModule INSTANCE;
	public static String VERSION = "1.6.99";
	public final static String className;
	public final ModuleDelegate delegate;

	static {
		INSTANCE = new VersionedModule();
		className = DefaultModuleDelegate.class.getName();
	}

	public static VersionedModule getInstance() {
		return INSTANCE;
	}

	public VersionedModule() {
		delegate = new DefaultModuleDelegate();
	}

	@Override
	public ModuleDelegate getDelegate() {
        return delegate;
    }

	@Override
	public String getClassName() {
        return className;
    }
}
