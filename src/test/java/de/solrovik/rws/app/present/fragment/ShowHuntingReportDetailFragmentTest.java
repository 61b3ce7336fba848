/*
 * Follows a greeting from both users' side. jaeger1 sends jaeger2 a friendship request and saves a
 * report. jaeger2 accepts the request, opens jaeger1's report and sends a greeting, after which
 * the report's last pager page lists jaeger2. Back as jaeger1, the greeting's text shows in the
 * news.
 */
package de.solrovik.rws.app.present.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.solrovik.rws.app.ReportTest;

import java.util.List;

import org.junit.Test;

public class ShowHuntingReportDetailFragmentTest extends ReportTest {

	@Test
	public void aGreetingOnAFriendsReportShowsOnItsLastPageAndInTheOwnersNews() throws Exception {
		signIn("jaeger1", "geheim1");
		host.run("click:search_friendship;text:login_name=jaeger2;click:send_friendship;click:close");
		newReport(2, 3, "");
		switchUser("jaeger2", "geheim2");
		host.run("click:show_inbox;click:btn_accept;back;click:search_hunting_reports_button;click:hunting_report_search;"
				+ "item:report_gridview=0;click:gruss;text:text=Waidmannsheil Jens;click:submit;"
				+ "swipe:pager=left;swipe:pager=left;swipe:pager=left");
		assertEquals(List.of("jaeger2"), host.texts("searchparam_name"));

		switchUser("jaeger1", "geheim1");
		host.run("click:show_inbox");
		assertTrue(host.texts("message").toString(), host.texts("message").contains("Waidmannsheil Jens"));
	}
}
