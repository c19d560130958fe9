package app.injection;

import g.j.v4;

import g0.a.a;

import z.i.b.f;

public final class TreeLogger extends a.b {

    public final g.c.a.a.a reporter;

    public TreeLogger(g.c.a.a.a reporter) {
        this.reporter = reporter;
    }

    @Override
    public void e(int priority, String tag, String messageBeforeTrunc, Throwable t) {
        f.e(messageBeforeTrunc, "message");

        String message = messageBeforeTrunc;

        g.k.b.f printer = g.k.b.e.a;
        // Holds the shared printer's lock so that messages from different threads reach its
        // adapters one whole message at a time.
        synchronized (printer) {

            if (t != null) {
                message += " : " + v4.i1(t);
            }

            if (t != null && message == null) {
                message = v4.i1(t);
            }

            // Adapters never receive a null or empty message; a fixed placeholder text is sent
            // instead.
            if (message == null || message.length() == 0) {
                message = "Empty/NULL log message";
            }

            for (g.k.b.c adapter : printer.a) {
                if (adapter.b(priority, tag)) {
                    adapter.a(priority, tag, message);
                }
            }
        }

        if (reporter != null) {
            if (tag == null) tag = "";
            f.e(tag, "tag");
            f.e(messageBeforeTrunc, "msg");

        }
    }
}
