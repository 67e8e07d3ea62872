package unnamed;

/**
 * Factory interface for creating a template.
 *
 * @see Templates.Request
 */
public interface Factory<C extends TemplateType> {

    /**
     * Create the template
     *
     * @param request the template request
     * @return the template instance, implementing {@link TemplateType}
     */
    C create(Templates.Request request);
}
