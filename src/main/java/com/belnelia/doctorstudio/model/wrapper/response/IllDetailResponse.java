/*
 * Response listing illness record entries. Each IllDetail turns its integer RecordType into a text
 * label through getType and an icon resource id through getImg, and both switch on the same codes
 * 0 to 7.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.R;

import java.util.List;

public class IllDetailResponse extends BaseResponse {
	public List<IllDetail> Data;

	public static class IllDetail {
		public String RecordID;
		public int RecordType;
		public String RecordDescription;
		public String RecordImgUrl;
		public String RecordDate;

		/**
		 * Codes outside 0 to 7, such as 8 or -1, match no case and return null.
		 */
		public String getType() {
			String type = null;
			switch (RecordType) {
				case 0:
					type = "症状反馈";
					break;
				case 1:
					type = "病历资料";
					break;
				case 2:
					type = "医生建议";
					break;
				case 3:
					type = "随访问卷";
					break;
				case 4:
					type = "病情自述";
					break;
				case 5:
					type = "告警提醒";
					break;
				case 6:
					type = "随访告警";
					break;
				case 7:
					type = "医生日志";
					break;
			}
			return type;
		}

		public int getImg() {
			// Codes outside 0 to 7 keep this placeholder icon, while getType returns null for
			// them.
			int img = R.mipmap.ic_img_holder;
			switch (RecordType) {
				case 0:
					img = R.mipmap.ic_ill_feedback;
					break;
				case 1:
					// -1 is not a resource id, so a caller that uses it as one has to test for it
					// first.
					img = -1;
					break;
				case 2:
					img = R.mipmap.ic_ill_care;
					break;
				case 3:
					img = R.mipmap.ic_ill_condition;
					break;
				case 4:
					img = R.mipmap.ic_ill_feedback_list;
					break;
				case 5:
					img = R.mipmap.ic_ill_alarm;
					break;
				case 6:
					img = R.mipmap.ic_ill_alarm;
					break;
				case 7:
					img = R.mipmap.ic_ill_record;
					break;
			}
			return img;
		}
	}
}
