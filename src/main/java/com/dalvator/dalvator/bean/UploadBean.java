package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Uploaded image record; picOrder sets its position.
 */
public class UploadBean implements Serializable {

    /**
     * id : 1
     * picId : 2
     * picModuleId : 2
     * picState : false
     * picUrl :
     * picDesc :
     * picOrder : 1
     */

    public int id;
    public int picId;
    public int picModuleId;
    public boolean picState;
    public String picUrl;
    public String picDesc;
    public int picOrder;
}
