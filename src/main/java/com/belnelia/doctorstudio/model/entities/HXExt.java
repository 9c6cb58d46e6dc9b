/*
 * Holds an int flag, a condition id string and an extra data string.
 */
package com.belnelia.doctorstudio.model.entities;

public class HXExt {
    public int    FLAG;
    public String CONDITION_ID;
    public String DATA;         // 额外数据
}
