package oracle.portal.provider.v2.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.portal.utils.v2.ParameterMap;

import org.junit.Test;

public class DefaultContainerRendererTest
{
  private final FakeServlet mServlet = new FakeServlet();
  private final DefaultContainerRenderer mRenderer = new DefaultContainerRenderer();
  private final Map mParams = new HashMap();

  private String out()
  {
    String out = mServlet.out.toString();
    mServlet.out.getBuffer().setLength(0);
    return out;
  }

  private void assertHas(String text, String part)
  {
    assertTrue(part + " not in " + text, text.contains(part));
  }

  @Test
  public void showFramesTheContentWithBorderHeightAndCollapse() throws Exception
  {
    PortletRenderRequest request = mServlet.renderRequest();
    mServlet.context.setHasBorder(true);
    mServlet.context.setHeight(200);
    mRenderer.renderShowHeader(request, mServlet.writer, mParams);
    mRenderer.renderShowFooter(request, mServlet.writer, mParams);
    assertEquals("<TABLE BORDER=\"1\" WIDTH=\"100%\" CELLPADDING=\"0\"CELLSPACING=\"0\" "
                 + "class=\"RegionBorder\"><TR><TD class=\"RegionHeaderColor\" style=\"width:100%\" "
                 + "dir=\"ltr\" ><DIV id=\"pcnt42\" style=\"height:200px;overflow:auto\">"
                 + "</DIV></TD></TR>\n</TABLE>\n", out());
    mServlet.context.setHasBorder(false);
    mServlet.context.setCollapsed(true);
    mRenderer.renderPreviewHeader(request, mServlet.writer, mParams);
    String show = out();
    assertHas(show, "class=\"RegionNoBorder\"");
    assertTrue(show.endsWith("<DIV id=\"pcnt42\" style=\"display:none\">"));
  }

  @Test
  public void printModeLeavesOutTheDivAndLinks() throws Exception
  {
    PortletRenderRequest request = mServlet.renderRequest();
    mServlet.context.setMode(7);
    mServlet.context.setHasTitle(true);
    mServlet.definition.setHasShowEdit(true);
    mServlet.definition.setHasShowDetails(true);
    mServlet.definition.setMinEditAuthLevel(99);
    mServlet.context.setShowDetails(true);
    mRenderer.renderShowHeader(request, mServlet.writer, mParams);
    mRenderer.renderShowFooter(request, mServlet.writer, mParams);
    String print = out();
    assertFalse(print.contains("<DIV"));
    assertFalse(print.contains("<A "));
    assertHas(print, "<span class=\"PortletHeaderText\">Weather</span>");
    // labels show by the definition alone, whatever the user's level
    assertHas(print, "<span class=\"PortletHeaderLink\">Customize</span>");
    assertTrue(print.endsWith("</TD></TR>\n</TABLE>\n"));
  }

  @Test
  public void titleBarOffersActionsByAuthenticationLevel() throws Exception
  {
    mServlet.authLevel = 4;
    PortletRenderRequest request = mServlet.renderRequest();
    mServlet.definition.setHasShowEdit(true);
    mServlet.definition.setHasHelp(true);
    mServlet.definition.setMinEditAuthLevel(5);
    mServlet.context.setShowEdit(true);
    mServlet.context.setShowHelp(true);
    mParams.put("_portletTitle", "A&B");
    mRenderer.renderPortletTitlebar(request, mServlet.writer, mParams);
    String bar = out();
    assertHas(bar, "<span class=\"PortletHeaderText\">A&amp;B</span>");
    assertHas(bar, "<A HREF=\"http://portal/design?_mode=4&amp;_title=A%26B\" "
              + "class=\"PortletHeaderLink\">Help</A>");
    assertFalse(bar.contains("Customize"));
    assertHas(bar, "<TD class=\"RightCurve\">&nbsp;</TD>");
    mServlet.authLevel = 5;
    request = mServlet.renderRequest();
    mServlet.definition.setHasShowDetails(true);
    mServlet.context.setShowDetails(true);
    mRenderer.renderPortletTitlebar(request, mServlet.writer, mParams);
    bar = out();
    assertHas(bar, ">Customize</A>");
    assertHas(bar, "<A HREF=\"http://portal/design?_mode=6&amp;_title=A%26amp%3BB\" "
              + "class=\"PortletHeaderText\">A&amp;B</A>");
    assertEquals("<A HREF=\"http://portal/design?_mode=3&amp;_title=t\">",
                 mRenderer.getAnchorRef(request, mServlet.definition, 3, "t"));
  }

  @Test
  public void windowControlsFollowTheFlagsAndStopAtAFailure() throws Exception
  {
    PortletRenderRequest request = mServlet.renderRequest();
    mServlet.context.setShowRefresh(true);
    mServlet.context.setShowCollapse(true);
    mServlet.context.setShowRemove(true);
    mServlet.context.setCollapsed(true);
    mRenderer.renderPortletTitlebar(request, mServlet.writer, mParams);
    String bar = out();
    assertHas(bar, "<TD><A HREF=\"http://portal/refresh\"><IMG SRC=\"/images/prefresh.gif\" "
              + "ALT=\"Refresh\" NAME=\"refresh_42\" BORDER=\"0\"></A></TD>\n<TD>&nbsp;</TD>\n<TD>"
              + "<A HREF=\"http://portal/page?p=1&amp;q=a+b&amp;_event=_portal_collapse&amp;"
              + "p_state=0&amp;p_portlet_ref=42\"><IMG SRC=\"/images/restore.gif\" ALT=\"Restore\"");
    assertHas(bar, "</TD>\n<TD>&nbsp;</TD>\n<TD><A HREF=\"http://portal/page?p=1&amp;q=a+b&amp;"
              + "_event=_portal_delete&amp;p_portlet_ref=42\"><IMG SRC=\"/images/remove.gif\"");
    assertTrue(bar.endsWith("</A></TD>\n<TD>&nbsp;</TD>\n</TR>\n</TABLE>\n"));
    // no page URL: the collapse event fails and ends the controls after refresh
    mServlet.context.setPageURL(null);
    mRenderer.renderPortletTitlebar(request, mServlet.writer, mParams);
    bar = out();
    assertFalse(bar.contains("restore"));
    assertTrue(bar.endsWith("</A></TD>\n<TD>&nbsp;</TD>\n</TR>\n</TABLE>\n"));
    // no refresh URL: nothing at all
    mServlet.context.setRefreshURL(null);
    mRenderer.renderPortletTitlebar(request, mServlet.writer, mParams);
    assertFalse(out().contains("<IMG"));
  }

  @Test
  public void editFormSubmitsThroughDoSubmit() throws Exception
  {
    PortletRenderRequest request = mServlet.renderRequest();
    mServlet.context.setMode(3);
    mParams.put("_portletTitle", "Mine");
    mRenderer.renderEditHeader(request, mServlet.writer, mParams);
    mRenderer.renderEditFooter(request, mServlet.writer, mParams);
    String edit = out();
    assertTrue(edit.startsWith("<FORM ACTION=\"http://portal/page\" METHOD=\"POST\" "
      + "ONSUBMIT=\"return false\" NAME=\"custform\" ENCTYPE=\"application/x-www-form-urlencoded\">\n"
      + "<INPUT TYPE=\"hidden\" NAME=\"action\" VALUE=\"\">\n"
      + "<INPUT TYPE=\"hidden\" NAME=\"p\" VALUE=\"1\">\n"
      + "<INPUT TYPE=\"hidden\" NAME=\"q\" VALUE=\"a b\">\n"));
    assertHas(edit, "function doSubmit(action) {\n   document.custform.action.value=action\n"
              + "   document.custform.submit()\n}");
    assertHas(edit, "<span class=\"OraGlobalPageTitle\">Mine</span>");
    assertHas(edit, "VALUE=\"OK\" onClick=\"javascript:doSubmit('OK')\"");
    assertHas(edit, "VALUE=\"Cancel\" onClick=\"javascript:window.location="
              + "'http://portal/back?x=\\u0027y\\u0027'\"");
    assertTrue(edit.endsWith("</CENTER>\n</FORM>\n"));
    // the legacy form names the form; _renderCustomize false leaves the form out
    ParameterMap legacy = new ParameterMap();
    legacy.put("_editFormName", "prefs");
    mRenderer.renderEditDefaultsHeader(request, mServlet.writer, legacy);
    assertHas(out(), "document.prefs.action.value=action");
    mParams.put("_renderCustomize", Boolean.FALSE);
    mRenderer.renderEditHeader(request, mServlet.writer, mParams);
    mRenderer.renderEditFooter(request, mServlet.writer, mParams);
    assertEquals("", out());
  }

  @Test
  public void informationFormsMirrorForBiDiLocales() throws Exception
  {
    mServlet.locale = new Locale("ar");
    PortletRenderRequest request = mServlet.renderRequest();
    mServlet.context.setMode(4);
    mServlet.context.setResourceServletUrl("/res");
    mServlet.context.setRewriteUrls(true);
    mRenderer.renderHelpHeader(request, mServlet.writer, mParams);
    mRenderer.renderHelpFooter(request, mServlet.writer, mParams);
    String help = out();
    assertHas(help, "<span class=\"OraGlobalPageTitle\">Help</span>");
    assertHas(help, "<IMG src=\"\nhttp://host:8080/res/images/FFFFFFsr.gif\"");
    assertHas(help, "<IMG src=\"\nhttp://host:8080/res/images/FFFFFFbl.gif\"");
    assertHas(help, "<TD align=\"left\" valign=\"TOP\" width=\"100%\">");
    assertHas(help, "margin-bottom:20px;\" dir=\"rtl\">");
    assertHas(help, "VALUE=\"Close\" onClick=\"javascript:p42.backUrl()\"></TD>");
    mServlet.locale = Locale.ENGLISH;
    request = mServlet.renderRequest();
    mServlet.context.setMode(2);
    mServlet.context.setResourceServletUrl(null);
    mRenderer.renderAboutHeader(request, mServlet.writer, mParams);
    help = out();
    assertHas(help, "<span class=\"OraGlobalPageTitle\">About</span>");
    assertHas(help, "<IMG src=\"\n/images/FFFFFFsl.gif\"");
    assertHas(help, "<TD align=\"right\" valign=\"TOP\" width=\"100%\">");
  }
}
