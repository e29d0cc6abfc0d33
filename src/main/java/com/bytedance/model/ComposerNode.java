package com.bytedance.model;

/**
 * 美颜/美型节点：id为功能编号，node为素材包名，key为素材内的调节项，value为强度(0~1)
 */
public class ComposerNode {

    public int id;
    public String node;
    public String key;
    public float value;

    public ComposerNode(int id) {
        this.id = id;
    }

    public ComposerNode(int id, String node, String key, float value) {
        this.id = id;
        this.node = node;
        this.key = key;
        this.value = value;
    }

    /**
     * 同一id视为同一节点，强度不参与比较，便于在集合中替换强度
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ComposerNode)) return false;
        return id == ((ComposerNode) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "ComposerNode{id=" + id + ", node='" + node + "', key='" + key + "', value=" + value + "}";
    }
}
