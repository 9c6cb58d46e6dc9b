/*
 * Generic envelope with BaseResponse's fields and a typed Data, declared on its own rather than as
 * a subclass.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class GenericResponse<T> {
    public boolean IsSuccess;
    public String ErrorMsg;
    public int RecordsCount;
    public int PagesCount;
    public T Data;

    /**
     * Debug text; Data is rendered through its own toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "GenericResponse{" +
                "IsSuccess=" + IsSuccess +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                ", RecordsCount=" + RecordsCount +
                ", PagesCount=" + PagesCount +
                ", Data=" + Data +
                '}';
    }
}
