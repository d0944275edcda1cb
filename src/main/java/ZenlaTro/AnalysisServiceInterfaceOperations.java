package ZenlaTro;

import ipc.freeableOperations;

/**
 * Inherits freeableOperations, so each implementation must also handle the freeable operations,
 * destroy among them.
 */
public interface AnalysisServiceInterfaceOperations extends freeableOperations
{

    /**
     * Requests analysis of the given store path.
     * @param storePath
     */
    void ipcAnalyze(String storePath);

    /**
     * Requests analysis of a module based on the provided derivation.
     * @param module
     * @param derivation
     */
    void ipcAnalyzeModule(String module, String derivation);

    /**
     * Requests a purge.
     */
    void
    ipcPurge();

    /**
     * Utility to check whether the service responds
     */
    String
    ping();

    /**
     * Get the system status
     */
    String
    ipcStatus();
} // interface AnalysisServiceInterfaceOperations
