/*
 * Client-side proxy that forwards each AnalysisServiceInterface call to a remote object through
 * the delegate inherited from ObjectImpl. Every method follows one pattern: open a request by
 * operation name, write the string arguments in declared order, invoke it, read any string or Info
 * result, and release the reply in finally. An application exception surfaces as MARSHAL carrying
 * that exception's repository id, and a remarshal request repeats the whole call. Java
 * serialization stores the reference as a stringified object reference.
 */
package ZenlaTro;

import ipc.InfoHelper;
import ipc.InfoHolder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class _AnalysisServiceInterfaceStub extends ObjectImpl implements AnalysisServiceInterface
{
    @Override
    public void ipcAnalyze(String storePath)
    {
        InputStream inputStream = null;

        try
        {
            // Passing false marks the request as one that expects no reply.
            OutputStream outputStream = _request("ipcAnalyze", false);
            // Arguments must be written in the order the server reads them, here the single store
            // path.
            outputStream.write_string(storePath);
            inputStream = _invoke(outputStream);
        }
        catch(ApplicationException applicationException)
        {
            // Keeping the exception's stream in inputStream lets the finally block release it
            // before the MARSHAL propagates.
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            // A RemarshalException asks for the request to be built and sent again, so the method
            // calls itself with the same argument.
            ipcAnalyze(storePath);
        }
        finally
        {
            // Runs on every exit, so the reply stream is handed back to the ORB whether the call
            // returned or threw.
            this._releaseReply(inputStream);
        }
    } // ipcAnalyze

    @Override
    public void ipcAnalyzeModule(String module, String derivation)
    {
        InputStream inputStream = null;

        try
        {
            OutputStream outputStream = _request("ipcAnalyzeModule", false);
            // The order is module, then derivation; swapping these writes would give the server
            // each value in the other's place.
            outputStream.write_string(module);
            outputStream.write_string(derivation);
            inputStream = _invoke(outputStream);
        }
        catch(ApplicationException applicationException)
        {
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            ipcAnalyzeModule(module, derivation);
        }
        finally
        {
            this._releaseReply(inputStream);
        }
    } // ipcAnalyzeModule

    @Override
    public void ipcPurge()
    {
        InputStream inputStream = null;

        try
        {
            // No arguments are marshalled, so the operation name alone selects the purge.
            OutputStream outputStream = _request("ipcPurge", false);
            inputStream = _invoke(outputStream);
        }
        catch(ApplicationException applicationException)
        {
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            ipcPurge();
        }
        finally
        {
            this._releaseReply(inputStream);
        }
    } // ipcPurge

    @Override
    public String ping()
    {
        InputStream inputStream = null;

        try
        {
            // Unlike the analysis calls, this passes true because the reply carries the string
            // read on the next lines.
            OutputStream outputStream = _request("ping", true);
            inputStream = _invoke(outputStream);
            return inputStream.read_string();
        }
        catch(ApplicationException applicationException)
        {
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            // The retried call's result is returned directly, so the caller never sees the
            // remarshal.
            return ping();
        }
        finally
        {
            this._releaseReply(inputStream);
        }
    } // ping

    @Override
    public String ipcStatus()
    {
        InputStream inputStream = null;

        try
        {
            OutputStream outputStream = _request("ipcStatus", true);
            inputStream = _invoke(outputStream);
            return inputStream.read_string();
        }
        catch(ApplicationException applicationException)
        {
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            return ipcStatus();
        }
        finally
        {
            this._releaseReply(inputStream);
        }
    } // ipcStatus

    /**
     * Returns its result through the caller's holder instead of a return value, setting value from
     * InfoHelper.read on the reply.
     */
    public void get_info(InfoHolder p_holder)
    {
        InputStream inputStream = null;

        try
        {
            OutputStream outputStream = _request("get_info", true);
            inputStream = _invoke(outputStream);
            p_holder.value = InfoHelper.read(inputStream);
        }
        catch(ApplicationException applicationException)
        {
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            get_info(p_holder);
        }
        finally
        {
            this._releaseReply(inputStream);
        }
    } // get_info

    @Override
    public void destroy()
    {
        InputStream inputStream = null;

        try
        {
            // Sent like the analysis calls, with no reply expected.
            OutputStream outputStream = _request("destroy", false);
            inputStream = _invoke(outputStream);
        }
        catch(ApplicationException applicationException)
        {
            inputStream = applicationException.getInputStream();
            throw new MARSHAL(applicationException.getId());
        }
        catch(RemarshalException remarshalException)
        {
            destroy();
        }
        finally
        {
            this._releaseReply(inputStream);
        }
    } // destroy

    /**
     * Repository ids of this interface and of its freeable base, most derived first.
     */
    private static String[] ids = new String[]
    {
        "IDL:ZenlaTro/AnalysisServiceInterface:1.0",
        "IDL:ipc/freeable:1.0"
    };

    @Override
    public String[] _ids() {return ids.clone();}

    private void readObject(ObjectInputStream stream) throws IOException
    {
        // This reverses writeObject: a default ORB turns the UTF string back into an object, and
        // this stub adopts that object's delegate.
        String str = stream.readUTF();
        org.omg.CORBA.Object obj = ORB.init((String[])null, null).string_to_object(str);
        _set_delegate(((ObjectImpl)obj)._get_delegate());
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        ORB orb = ORB.init((String[])null, null);
        try
        {
            // Only the stringified reference is written, not the delegate, so the stream holds a
            // plain UTF string.
            String str = orb.object_to_string(this);
            stream.writeUTF(str);
        }
        finally
        {
            // The ORB only stringifies the reference, so it is released at once.
            orb.destroy();
        }
    }
} // class _AnalysisServiceInterfaceStub
