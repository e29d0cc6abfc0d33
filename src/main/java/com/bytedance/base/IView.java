package com.bytedance.base;

public interface IView {
}
