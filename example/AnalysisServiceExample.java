import ZenlaTro._AnalysisServiceInterfaceStub;
import ipc.InfoHolder;

import java.nio.file.Files;
import java.nio.file.Path;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Example caller: reaches the service whose reference is in AnalysisService.ior and runs the one
 * operation named on the command line.
 */
public class AnalysisServiceExample
{
    /**
     * A stub that reaches the object of the stringified reference, as the stub's readObject does.
     */
    public static _AnalysisServiceInterfaceStub connect(ORB orb, String ior)
    {
        _AnalysisServiceInterfaceStub service = new _AnalysisServiceInterfaceStub();
        service._set_delegate(((ObjectImpl)orb.string_to_object(ior))._get_delegate());
        return service;
    }

    public static void main(String[] args) throws Exception
    {
        ORB orb = ORB.init(new String[0], null);
        try
        {
            _AnalysisServiceInterfaceStub service = connect(orb, Files.readString(Path.of("AnalysisService.ior")));
            switch(args.length > 0 ? args[0] : "")
            {
                case "ping" -> System.out.println(service.ping());
                case "status" -> System.out.println(service.ipcStatus());
                case "info" ->
                {
                    InfoHolder holder = new InfoHolder();
                    service.get_info(holder);
                    System.out.println(holder.value.serverName + " " + holder.value.instanceName);
                }
                case "analyze" -> service.ipcAnalyze(args[1]);
                case "module" -> service.ipcAnalyzeModule(args[1], args[2]);
                case "purge" -> service.ipcPurge();
                case "destroy" -> service.destroy();
                default -> System.out.println("usage: ping | status | info | analyze PATH | module MODULE DERIVATION | purge | destroy");
            }
        }
        finally
        {
            orb.destroy();
        }
    }
} // class AnalysisServiceExample
