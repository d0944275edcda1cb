package ipc;

import org.omg.CORBA.portable.IDLEntity;

/**
 * What a freeable object reports of itself.
 */
public final class Info implements IDLEntity
{
    public String serverName;
    public String instanceName;

    public Info(String serverName, String instanceName)
    {
        this.serverName = serverName;
        this.instanceName = instanceName;
    }
} // class Info
