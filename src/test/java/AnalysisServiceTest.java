/*
 * Tests each operation end to end: a server ORB from AnalysisServiceStandIn.init hosts a new
 * AnalysisServiceStandIn per test through serve, and a client ORB reaches it through a stub built
 * by AnalysisServiceExample.connect. The two ORBs are shared by all tests, but each test gets its
 * own object, so recorded requests never carry over between tests. Effects of calls that return no
 * value are checked by reading ipcStatus through awaitPending.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ZenlaTro._AnalysisServiceInterfaceStub;
import ipc.InfoHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Each operation, from a client ORB through the stub to the stand-in server on its own ORB.
 */
class AnalysisServiceTest
{
    private static ORB serverOrb;
    private static ORB clientOrb;
    private _AnalysisServiceInterfaceStub service;

    @BeforeAll
    static void startOrbs()
    {
        serverOrb = AnalysisServiceStandIn.init();
        clientOrb = ORB.init(new String[0], null);
    }

    @AfterAll
    static void stopOrbs()
    {
        clientOrb.destroy();
        serverOrb.destroy();
    }

    @BeforeEach
    void connect() throws UserException
    {
        // A new servant per test starts with an empty request list, so every status assertion
        // counts only this test's calls.
        service = AnalysisServiceExample.connect(clientOrb, AnalysisServiceStandIn.serve(serverOrb));
    }

    /**
     * Oneway calls return before the server has run them: polls the status until it reports the
     * given number pending, for at most five seconds.
     */
    private String awaitPending(int pending) throws InterruptedException
    {
        String status = service.ipcStatus();
        // When no status matches in time, the last one read is returned, so the failed
        // assertEquals shows what the server actually reported.
        for(int tries = 0; tries < 200 && !status.startsWith(pending + " pending"); tries++)
        {
            Thread.sleep(25);
            status = service.ipcStatus();
        }
        return status;
    }

    @Test
    void pingAnswers()
    {
        assertEquals("alive", service.ping());
    }

    @Test
    void analyzedPathsShowInStatusInOrder() throws InterruptedException
    {
        service.ipcAnalyze("/nix/store/aaa-hello");
        // Waiting here makes the first request recorded before the second is sent, which fixes the
        // order the assertion expects.
        awaitPending(1);
        service.ipcAnalyze("/nix/store/bbb-world");
        assertEquals("2 pending [analyze /nix/store/aaa-hello, analyze /nix/store/bbb-world]", awaitPending(2));
    }

    @Test
    void analyzeModuleSendsModuleThenDerivation() throws InterruptedException
    {
        service.ipcAnalyzeModule("libfoo", "/nix/store/ccc-foo.drv");
        assertEquals("1 pending [module libfoo of derivation /nix/store/ccc-foo.drv]", awaitPending(1));
    }

    @Test
    void purgeEmptiesStatus() throws InterruptedException
    {
        service.ipcAnalyze("/nix/store/aaa-hello");
        // Without this wait the purge could run before the analyze is recorded, leaving that
        // request pending afterwards.
        awaitPending(1);
        service.ipcPurge();
        assertEquals("0 pending []", awaitPending(0));
    }

    @Test
    void getInfoFillsHolder()
    {
        InfoHolder holder = new InfoHolder();
        service.get_info(holder);
        assertEquals("AnalysisService", holder.value.serverName);
        assertEquals("AnalysisServiceImpl", holder.value.instanceName);
    }

    @Test
    void destroyFreesObject()
    {
        // Deactivation may take effect only after destroy returns, so ping is retried until it
        // fails; if all 200 tries succeed, the lambda ends normally and assertThrows fails.
        service.destroy();
        assertThrows(OBJECT_NOT_EXIST.class, () ->
        {
            for(int tries = 0; tries < 200; tries++)
            {
                service.ping();
                Thread.sleep(25);
            }
        });
    }

    @Test
    void serializedStubReachesSameObject() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(service);
        ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ((_AnalysisServiceInterfaceStub)input.readObject()).ipcAnalyze("/nix/store/ddd-copy");
        // The status is read through the original stub, which shows the deserialized copy reached
        // the same object.
        assertEquals("1 pending [analyze /nix/store/ddd-copy]", awaitPending(1));
    }

    @Test
    void applicationExceptionBecomesMarshalWithItsId()
    {
        // Every call on this stub fails with the given repository id before anything is sent.
        _AnalysisServiceInterfaceStub failing = new _AnalysisServiceInterfaceStub()
        {
            @Override
            public InputStream _invoke(OutputStream outputStream) throws ApplicationException
            {
                throw new ApplicationException("IDL:ZenlaTro/Failed:1.0", null);
            }
        };
        // Sharing the delegate connects the failing stub to the same object, so ping goes through
        // its overridden _invoke.
        failing._set_delegate(service._get_delegate());
        assertEquals("IDL:ZenlaTro/Failed:1.0", assertThrows(MARSHAL.class, failing::ping).getMessage());
    }
} // class AnalysisServiceTest
