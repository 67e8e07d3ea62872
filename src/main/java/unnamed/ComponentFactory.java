package unnamed;

import com.binioter.guideview.Component;

/**
 * The type parameter ties the returned instance to the requested class.
 */
public interface ComponentFactory {
    /**
     * Returns the created {@link Component}.
     *
     * @param type    the class type of the {@link Component}.
     * @param request the {@link ComponentRequests.Request} to create it for.
     */
    <C extends Component<?>> C createComponent(Class<C> type,
            ComponentRequests.Request request);
}
