package app.net;

import j.b.f1;

import m.j0;

import p.a0.w;
import p.a0.y;

/**
 * Download endpoint; the caller passes the file address as url.
 */
public interface DownloadService {
    @p.a0.f_2
    @w
    @o.c.a.d
    f1<j0> downloadFileAsync(@y @o.c.a.d String url);
}
