/*
 * Stand-in for com.heytap.msp.push.service.CompatibleDataMessageCallbackService of OPPO's HeyTap push SDK,
 * written for this project (no registry here serves the HeyTap SDK): the same as
 * DataMessageCallbackService, for the older ColorOS push service (declared for
 * com.coloros.mcs.action.RECEIVE_MCS_MESSAGE).
 */
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
