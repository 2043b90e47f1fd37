/*
 * Serializable root type with a fixed serialVersionUID and no fields.
 */
package com.lannotor.intelliparking.model.base;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    private static final long serialVersionUID = 2085645529977627985L;
}
