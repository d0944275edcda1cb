package ipc;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Freeable object type. It combines the freeable operations and CORBA marshalling.
 */
public interface freeable extends freeableOperations, org.omg.CORBA.Object, IDLEntity
{
}
