/*
 * Stand-in for cn.wps.moffice.util.ServiceInterface of the WPS Office SDK, written for this project (no
 * registry here serves the WPS SDK): the mark of a class that serves WPS's AIDL services for a Service.
 */
package cn.wps.moffice.util;

public interface ServiceInterface {
}
