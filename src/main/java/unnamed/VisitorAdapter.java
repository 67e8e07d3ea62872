/*
 * Base visitor that routes every node kind to a shared fallback, so a subclass can override one
 * method to handle many kinds. Most visits go to visitNode, which returns null; type parameters
 * pass through visitIntermediate first. Extended callbacks and list nodes go to
 * visitCallableMember instead.
 */
package unnamed;

public class VisitorAdapter<R, D>
    implements NodeVisitor<R, D>
{

    public VisitorAdapter()
    {
    }

    @Override
    public R visitCallNode(CallNode callnode, D obj)
    {
        return visitNode(callnode, obj);
    }

    @Override
    public R visitTypeMarker(TypeMarker typemarker, D obj)
    {
        return visitNode(typemarker, obj);
    }

    @Override
    public R visitFieldNode(FieldNode fieldnode, D obj)
    {
        return visitNode(fieldnode, obj);
    }

    @Override
    public R visitExtendedCallback(ExtendedCallback extendedcallback, D obj)
    {
        return visitCallableMember(extendedcallback, obj);
    }

    @Override
    public R visitListNode(ListNode listnode, D obj)
    {
        return visitCallableMember(listnode, obj);
    }

    /**
     * Default result for all node kinds routed here; overriding it changes the outcome of every
     * visit that delegates to it.
     */
    public R visitNode(Node node, D obj)
    {
        return null;
    }

    @Override
    public R visitMethodNode(MethodNode methodnode, D obj)
    {
        return visitNode(methodnode, obj);
    }

    @Override
    public R visitSwitchNode(SwitchNode switchnode, D obj)
    {
        return visitNode(switchnode, obj);
    }

    @Override
    public R visitTryNode(TryNode trynode, D obj)
    {
        return visitNode(trynode, obj);
    }

    @Override
    public R visitCallableMember(CallableMemberNode callablemembernode, D obj)
    {
        // `throw null` raises a NullPointerException, so visiting an ExtendedCallback or ListNode
        // throws unless a subclass overrides this method.
        throw null;
    }

    @Override
    public R visitTypeParameter(TypeParameterNode typeparameternode, D obj)
    {
        return visitIntermediate(typeparameternode, obj);
    }

    /**
     * Extra level between type parameters and visitNode, so a subclass can treat intermediate
     * nodes apart from the rest.
     */
    public R visitIntermediate(IntermediateNode intermediatenode, D obj)
    {
        return visitNode(intermediatenode, obj);
    }

    @Override
    public R visitVisitable(Visitable visitable, D obj)
    {
        return visitNode(visitable, obj);
    }
}
