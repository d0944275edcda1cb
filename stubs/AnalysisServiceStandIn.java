import ZenlaTro.AnalysisServiceInterface;
import ZenlaTro.AnalysisServiceInterfaceOperations;
import ZenlaTro._AnalysisServiceInterfaceStub;
import ipc.Info;
import ipc.InfoHelper;
import ipc.InfoHolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * Stand-in for the AnalysisService server, which is another program: it keeps the analysis
 * requests it receives, in order, and reports them. It listens on this machine's loopback only.
 */
public class AnalysisServiceStandIn extends Servant implements AnalysisServiceInterfaceOperations, InvokeHandler
{
    private static final String SERVER_HOST = "com.sun.corba.ee.ORBServerHost";

    private final List<String> requests = new ArrayList<>();
    private final POA poa;

    public AnalysisServiceStandIn(POA poa)
    {
        this.poa = poa;
    }

    @Override
    public synchronized void ipcAnalyze(String storePath)
    {
        requests.add("analyze " + storePath);
    }

    @Override
    public synchronized void ipcAnalyzeModule(String module, String derivation)
    {
        requests.add("module " + module + " of derivation " + derivation);
    }

    @Override
    public synchronized void ipcPurge()
    {
        requests.clear();
    }

    @Override
    public String ping()
    {
        return "alive";
    }

    @Override
    public synchronized String ipcStatus()
    {
        return requests.size() + " pending " + requests;
    }

    @Override
    public void get_info(InfoHolder p_holder)
    {
        p_holder.value = new Info(AnalysisServiceInterface.serverName, AnalysisServiceInterface.instanceName);
    }

    @Override
    public void destroy()
    {
        try
        {
            // This ORB keeps no invocation context for _poa() here, so the servant keeps its POA.
            poa.deactivate_object(poa.servant_to_id(this));
        }
        catch(UserException userException)
        {
            throw new OBJ_ADAPTER(userException.toString());
        }
    }

    @Override
    public OutputStream _invoke(String method, InputStream inputStream, ResponseHandler handler)
    {
        OutputStream outputStream = handler.createReply();
        switch(method)
        {
            // Arguments are read in the order the stub writes them: module, then derivation.
            case "ipcAnalyze" -> ipcAnalyze(inputStream.read_string());
            case "ipcAnalyzeModule" -> ipcAnalyzeModule(inputStream.read_string(), inputStream.read_string());
            case "ipcPurge" -> ipcPurge();
            case "ping" -> outputStream.write_string(ping());
            case "ipcStatus" -> outputStream.write_string(ipcStatus());
            case "get_info" ->
            {
                InfoHolder holder = new InfoHolder();
                get_info(holder);
                InfoHelper.write(outputStream, holder.value);
            }
            case "destroy" -> destroy();
            default -> throw new BAD_OPERATION(method);
        }
        return outputStream;
    }

    @Override
    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return new _AnalysisServiceInterfaceStub()._ids();
    }

    /**
     * An ORB that serves on the host of the system property com.sun.corba.ee.ORBServerHost,
     * localhost unless it is set.
     */
    public static ORB init()
    {
        Properties properties = new Properties();
        properties.setProperty(SERVER_HOST, System.getProperty(SERVER_HOST, "localhost"));
        return ORB.init(new String[0], properties);
    }

    /**
     * Activates a new stand-in on the ORB's root POA and returns its stringified reference.
     */
    public static String serve(ORB orb) throws UserException
    {
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        rootPOA.the_POAManager().activate();
        return orb.object_to_string(rootPOA.servant_to_reference(new AnalysisServiceStandIn(rootPOA)));
    }

    public static void main(String[] args) throws Exception
    {
        ORB orb = init();
        String ior = serve(orb);
        Files.writeString(Path.of(args.length > 0 ? args[0] : "AnalysisService.ior"), ior);
        System.out.println(ior);
        orb.run();
    }
} // class AnalysisServiceStandIn
