package com.vivo.unionsdk.cmd;

/** Hands the pay service the channel read from the app's package. */
public class SendChannelInfoCommand extends BaseCommand {
    public SendChannelInfoCommand() {
        super(SEND_CHANNEL_INFO);
    }

    public void setParams(String channel) {
        params.put("channel", channel);
    }
}
