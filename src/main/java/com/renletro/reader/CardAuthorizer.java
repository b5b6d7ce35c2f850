/*
 * Adapts the AuthHandler interface to ApiAuthenticator. Both authorize overloads pass the request
 * and the stored ReaderConfig to authenticateOverChannel, and any exception from it is logged and
 * turned into the result code -10009.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import com.renletro.apdu.ApduContext;
import com.renletro.auth.AuthHandler;
import com.renletro.transport.AuthRequest;

/**
 * 认证实现类
 */
public class CardAuthorizer implements AuthHandler {
    private ReaderConfig config = null;
    private Server serverNode;

    public CardAuthorizer(ReaderConfig config, Server node) {
        this.config = config;
        serverNode = node;
    }


    public int authorize(AuthRequest authReq) {
        int res = 0;
        try {
            res = ApiAuthenticator.INSTANCE.authenticateOverChannel(authReq, config);
        } catch (Exception e) {
            Logger2.error("authorize", e.getMessage());
            res = -10009;
        }
        return res;
    }

    @Override
    public int authorize(AuthRequest authReq, ApduContext context) {
        // The ApduContext is not consulted, so both overloads give the same result for the same
        // request.
        int result = authorize(authReq);
        return result;
    }

}
