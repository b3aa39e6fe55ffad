/*
 * Stand-in for cn.wps.moffice.agent.AgentException of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK): the error that WPS's office agent raises when a call to the office
 * service fails.
 */
package cn.wps.moffice.agent;

public class AgentException extends RuntimeException {
    public AgentException(int code) {
        this(code, "office agent error " + code);
    }

    public AgentException(int code, String message) {
        super(message);
    }
}
