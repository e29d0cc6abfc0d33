package com.valvivio.video.bean.gift;

/**
 * The outcome of composing fragments, shown by ComposeDialog.
 */
public class ComposeEntity {

    private boolean sucess;
    private String toolImg;
    private String composeImg;
    private String composeName;
    private String failReason;

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public String getToolImg() {
        return toolImg;
    }

    public void setToolImg(String toolImg) {
        this.toolImg = toolImg;
    }

    public String getComposeImg() {
        return composeImg;
    }

    public void setComposeImg(String composeImg) {
        this.composeImg = composeImg;
    }

    public String getComposeName() {
        return composeName;
    }

    public void setComposeName(String composeName) {
        this.composeName = composeName;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
}
