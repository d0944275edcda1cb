package ipc;

/**
 * Out-parameter for an Info: the callee stores its result in value.
 */
public final class InfoHolder
{
    public Info value;
} // class InfoHolder
