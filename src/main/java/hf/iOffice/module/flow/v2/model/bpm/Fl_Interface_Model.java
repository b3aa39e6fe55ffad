/*
 * Carries a task's title, numeric status and two flags, whether the current employee is the active
 * handler and whether the flow is finished. Values come either from the four-argument constructor
 * or from a SOAP object, read under the same names used in @SerializedName.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程标题、状态实体。
 */
public class Fl_Interface_Model implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("Title")
    private String            title;

    @SerializedName("TaskStatus")
    private int               taskStatus;

    @SerializedName("IsActiveEmp")
    private boolean           isActiveEmp;

    @SerializedName("IsFinish")
    private boolean           isFinish;

    public Fl_Interface_Model ( String title, int taskStatus, boolean isActiveEmp, boolean isFinish )
    {
        super ( );
        this.title = title;
        this.taskStatus = taskStatus;
        this.isActiveEmp = isActiveEmp;
        this.isFinish = isFinish;
    }

    public int getTaskStatus ( )
    {
        return taskStatus;
    }

    public String getTitle ( )
    {
        return title;
    }

    public boolean isActiveEmp ( )
    {
        return isActiveEmp;
    }

    public boolean isFinish ( )
    {
        return isFinish;
    }

    /**
     * Reads Title, TaskStatus, IsActiveEmp and IsFinish. FlowActionModel calls this with its
     * Interface_Model child; the numeric status is stored as sent and not interpreted here.
     */
    public Fl_Interface_Model ( SoapObject soapObject )
    {
        super ( );
        title = SoapUtils.getString ( soapObject, "Title" );
        taskStatus = SoapUtils.getInt ( soapObject, "TaskStatus" );
        isActiveEmp = SoapUtils.getBoolean ( soapObject, "IsActiveEmp" );
        isFinish = SoapUtils.getBoolean ( soapObject, "IsFinish" );
    }
}
