/*
 * Wraps a list of Drug entries in Data. A Drug's identity is its goods_num: isValid, equals and
 * hashCode all rest on it, so collections treat two entries with the same goods_num as the same
 * drug whatever their name, dosage or price.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class QueryRecipeResponse extends BaseResponse {

    public List<Drug> Data;

    public static class Drug implements Serializable {

        public String goods_num;
        /**
         * The name and unit start empty and dosage and usage start at zero, so a Drug built in
         * code has printable values before they are set.
         */
        public String drug_name = "";
        public int dosage = 0;
        public int usage = 0;
        public String unit = "";
        public String alias1;
        public String alias2;
        public String alias3;
        public String alias4;
        public String alias5;
        public String alias6;
        public String alias7;
        public String alias8;
        public String alias9;
        public String alias10;
        public String py_code;
        public String goods_norms;
        public String goods_orgin;
        public double unit_price;

        /**
         * A drug counts as valid only when its goods_num is non-empty.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(goods_num);
        }

        /**
         * Returns false whenever this drug's goods_num is null or empty, so such a drug matches
         * nothing in contains or remove. Otherwise two drugs are equal when their goods_num
         * strings match.
         */
        @Override
        public boolean equals(Object o) {
            if (TextUtils.isEmpty(goods_num)) {
                return false;
            } else if (o instanceof Drug) {
                Drug drug = (Drug) o;
                return this.goods_num.equals(drug.goods_num);
            }
            return false;
        }

        /**
         * Hashes goods_num alone so that equal drugs share a hash; a null goods_num hashes to 0.
         */
        @Override
        public int hashCode() {
            return goods_num == null ? 0 : goods_num.hashCode();
        }

        /**
         * Prints only the code, name and dosage and ends with a newline, so each drug in a printed
         * list ends its own line.
         */
        @Override
        public String toString() {
            return "Drug{" +
                    "goods_num='" + goods_num + '\'' +
                    ", drug_name='" + drug_name + '\'' +
                    ", dosage=" + dosage +
                    '}' + "\n";
        }

    }
}
