package app.cloud.task;

import app.glide.LogSubscriber;
import app.transfer.LanzouApi;
import app.util.function.ThrowingFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResultMapper implements lI11lIl111I1II1I1.IIlI11llIll1_2, ThrowingFunction {
    public final int kind;
    public final String value;

    public ResultMapper(final String value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object apply(final Object o) {
        final int kind = this.kind;
        IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 firstSelected = null;
        IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 container = null;
        switch (kind) {
            case 0: {
                // Hands the stored text to the given receiver
                ((IlllllIIlIIIlII.IIlI11llIll1_2)o).llIl1l1IIIIlII(this.value);
                return null;
            }
            default: {
                // Fetches the page at the given address and collects the values found in it
                String value = this.value;
                final String s = (String)o;
                if ("".equals(value)) {
                    value = null;
                }
                final II111l111l11lII.IIlI11llIll1_2 connection = II111l111l11lII.I1ll111IllllI1lI_2.IIlI11llIll1(s);
                final String decodeText = LogSubscriber.decodeText("");
                final String directKey = LanzouApi.directKey;
                final I1Il1II111I1l1lI.I1ll111IllllI1lI_2 request = (I1Il1II111I1l1lI.I1ll111IllllI1lI_2)connection;
                request.IIlI11llIll1.I1ll111IllllI1lI(decodeText, directKey);
                final IIIl1ll1ll1IlIl.I1I1II111ll_2 page = request.llIl1IlI1Ill111();
                final String pageSource = page.lIIl11l1II1l111();
                final HashMap hashMap = new HashMap();
                final String key = LogSubscriber.decodeText("");
                final IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 scope = page.I1IlIIIII1lI1Il();
                final IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 found = new lll1l1II1l11l1.IIlI11llIll1_2.llIl1IlI1Ill111_2(IIIl1ll1ll1IlIl.I1I1II111ll_2.IIlIlII1ll11Il1).IIlI11llIll1(scope, scope);
                hashMap.put(key, found != null ? IIllI1I1I1lllII1l1l.llIl1IlI1Ill111_2.I1Ill1I1llI11l11III(found.l1l1l11IIlII()).trim() : "");
                final ArrayList candidates = page.ll1l1l1IllIll(LogSubscriber.decodeText(""));
                if (!candidates.isEmpty()) {
                    container = (IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2)candidates.get(0);
                }
                else {
                    final ArrayList fallbackCandidates = page.ll1l1l1IllIll(LogSubscriber.decodeText(""));
                    if (!fallbackCandidates.isEmpty()) {
                        container = (IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2)fallbackCandidates.get(0);
                    }
                }
                if (container == null) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                final IIIl1ll1ll1IlIl.Il1lIIIIl11_2 attributeNode = container.ll1l1llI1Il11l1(LogSubscriber.decodeText(""));
                if (attributeNode != null) {
                    final Matcher matcher = Pattern.compile(LogSubscriber.decodeText("")).matcher(attributeNode.I1ll111IllllI1lI(LogSubscriber.decodeText("")));
                    if (matcher.find()) {
                        hashMap.put(LogSubscriber.decodeText(""), matcher.group(1));
                    }
                }
                final String query = LogSubscriber.decodeText("");
                Il1IlII1I111.llIl1IlI1Ill111_2.IIlIlII1ll11Il1(query);
                final ArrayList selected = lll1l1II1l11l1.IIlI11llIll1_2.IIlI11llIll1(new lll1l1II1l11l1.I1ll111IllllI1lI_2.lII1llIlllI1II11_2(query), page);
                if (selected.size() > 0) {
                    firstSelected = (IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2)selected.get(0);
                }
                if (firstSelected != null) {
                    final IIIl1ll1ll1IlIl.lI11II1II11Il1Il1I_2 selectedChild = firstSelected.ll1l1llI1Il11l1(LogSubscriber.decodeText(""));
                    if (selectedChild != null) {
                        final String text = selectedChild.lllIl111lIlllIl1();
                        hashMap.put(LogSubscriber.decodeText(""), text);
                    }
                }
                final Matcher matcher2 = Pattern.compile(LogSubscriber.decodeText("")).matcher(pageSource);
                final Matcher matcher3 = Pattern.compile(LogSubscriber.decodeText("")).matcher(pageSource);
                if (!matcher2.find() || !matcher3.find()) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                final String group = matcher2.group(1);
                final String group2 = matcher2.group(2);
                final String group3 = matcher3.group(1);
                final String group4 = matcher3.group(2);
                final Matcher matcher4 = Pattern.compile(LogSubscriber.decodeText("") + group3 + LogSubscriber.decodeText("") + group4 + LogSubscriber.decodeText("")).matcher(pageSource);
                if (!matcher4.find()) {
                    throw new IllegalStateException(LogSubscriber.decodeText(""));
                }
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                hashMap.put(LogSubscriber.decodeText(""), group);
                hashMap.put(LogSubscriber.decodeText(""), group2);
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                hashMap.put(LogSubscriber.decodeText(""), matcher4.group(1));
                hashMap.put(LogSubscriber.decodeText(""), matcher4.group(2));
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                hashMap.put(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
                if (value != null) {
                    hashMap.put(LogSubscriber.decodeText(""), value);
                }
                return hashMap;
            }
        }
    }
}
