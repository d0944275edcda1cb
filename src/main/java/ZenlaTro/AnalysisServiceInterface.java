/*
 * Combines the analysis operations with freeable and IDLEntity, and names the server and its
 * instance.
 */
package ZenlaTro;

import ipc.freeable;

import org.omg.CORBA.portable.IDLEntity;

public interface AnalysisServiceInterface extends AnalysisServiceInterfaceOperations, freeable, IDLEntity
{
    final String serverName = "AnalysisService";
    final String instanceName = "AnalysisServiceImpl";

}
