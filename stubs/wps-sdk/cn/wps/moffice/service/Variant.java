/*
 * Stand-in for cn.wps.moffice.service.Variant of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK, and WPS Office is not installed here): a value of any type that WPS's document
 * service returns (for instance a position as a Float).
 */
package cn.wps.moffice.service;

public class Variant {
    public Object value;

    public Variant(Object value) {
        this.value = value;
    }
}
