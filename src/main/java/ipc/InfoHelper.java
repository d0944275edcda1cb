package ipc;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals an Info, its fields in declaration order.
 */
public abstract class InfoHelper
{
    public static Info read(InputStream inputStream)
    {
        // Arguments are evaluated left to right, so the fields are read in declaration order.
        return new Info(inputStream.read_string(), inputStream.read_string());
    }

    public static void write(OutputStream outputStream, Info info)
    {
        outputStream.write_string(info.serverName);
        outputStream.write_string(info.instanceName);
    }
} // class InfoHelper
