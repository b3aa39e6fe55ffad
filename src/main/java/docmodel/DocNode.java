package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class DocNode {
    public int nodeId;
    public int parentId;
    public String imgPath;
    public String href;
    public String text;
    public int toDoNewDoc;

    public DocNode(int nodeId, int parentId, String imgPath, String href, String text, int toDoNewDoc) {
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.imgPath = imgPath;
        this.href = href;
        this.text = text;
        this.toDoNewDoc = toDoNewDoc;
    }

    public static DocNode fromSoap(SoapObject item) {
        int nodeId = SoapUtils.getInt(item, "nodeId");
        int parentId = SoapUtils.getInt(item, "parentId");
        String imgPath = SoapUtils.getString(item, "imgPath");
        // href and text come from the keys "mHref" and "myText". Renaming the fields does not
        // change which keys are read.
        String href = SoapUtils.getString(item, "mHref");
        String text = SoapUtils.getString(item, "myText");
        int toDoNewDoc = SoapUtils.getInt(item, "toDoNewDoc");
        return new DocNode(nodeId, parentId, imgPath, href, text, toDoNewDoc);
    }

    public int getToDoNewDoc() {
        return toDoNewDoc;
    }

    public String getHref() {
        return href;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getText() {
        return text;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getParentId() {
        return parentId;
    }
}
