package ipc;

/**
 * Operations of an object that the client frees explicitly once it is done with it.
 */
public interface freeableOperations
{

    /**
     * Frees the object; later calls on its reference fail.
     */
    void destroy();

    /**
     * Describes the object.
     * @param p_holder receives the description in its value
     */
    void get_info(InfoHolder p_holder);
} // interface freeableOperations
