/*
 * Names for the agent package, its message service and its agent class.
 */
package office.agent;

public class AgentConstants {

    public static final String PACKAGE_NAME="cn.wps.moffice.agent";

    public static final String SERVICE_CLASS="cn.wps.moffice.agent.AgentMessageService";

    /**
     * Same string as the IOfficeServiceAgent binder descriptor.
     */
    public static final String AGENT_CLASS = "cn.wps.moffice.agent.OfficeServiceAgent";

}
