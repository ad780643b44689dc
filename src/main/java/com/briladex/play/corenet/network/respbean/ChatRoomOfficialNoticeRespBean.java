/*
 * Wraps a single officialNotice string in a Serializable DataBean that is BaseRespBean's type
 * argument. The notice stays null until setOfficialNotice is called.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

public class ChatRoomOfficialNoticeRespBean extends BaseRespBean<ChatRoomOfficialNoticeRespBean.DataBean> {
	private static final long serialVersionUID = -5062438399439709168L;

	public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3291705319159872290L;
        
		private String officialNotice;

		public String getOfficialNotice() {
			return officialNotice;
		}

		public void setOfficialNotice(String officialNotice) {
			this.officialNotice = officialNotice;
		}

    }
}
