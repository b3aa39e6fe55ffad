package param;

/**
 * One distribution target of an incoming document: the step (pishi, banli, yue) and the chosen
 * employee ids or department id, sent as JSON.
 */
public class FlowParam {
    public String name;
    public String value;

    public FlowParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
