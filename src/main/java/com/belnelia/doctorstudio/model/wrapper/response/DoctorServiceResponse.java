/*
 * Response listing a doctor's services with product name, remark, unit, sale price and free, open
 * and deleted flags. It matches DocInfoResponse's DoctorServiceListData field for field but is not
 * Serializable.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class DoctorServiceResponse extends BaseResponse {
    public List<DoctorService> Data;

    public static class DoctorService{
        public String ProductRemark;
        public String DoctorServiceID;
        public String DoctorID;
        public String ProductId;
        public String ProductName;
        public String ProductUnit;
        public String ProductUnitName;
        public double SalePrice;
        public boolean ISFREE;
        public boolean IsOpen;
        public boolean ISDELETED;
    }
}
