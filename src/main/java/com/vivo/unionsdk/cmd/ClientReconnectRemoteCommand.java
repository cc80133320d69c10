package com.vivo.unionsdk.cmd;

/** Tells the pay service that this client has bound to it again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super(CLIENT_RECONNECT);
    }
}
