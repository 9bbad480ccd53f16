#!/usr/bin/env python3
"""Stand-in for the media box's package API, for this app's tests and manual tries.

No box is needed: every reply is computed from the request and an in-memory
catalogue whose state (installed, running, backed up, ...) the command actions
change. Any GET path ending in appinstaller.php is the API
(?action=...&outputFormat=json; outputFormat and setLanguage are ignored, the
reply is always JSON). Any GET path ending in .png returns a small generated PNG,
so the logo and screenshot URLs in the replies load. Everything else is 404.

Usage: python3 stubs/box_api.py PORT   (0 = any free port)
Prints "listening on 127.0.0.1:<port>" as its first line, then serves until killed.
Standard library only.
"""
import json
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

API_VERSION = "1.0"

# Catalogue. Versions are listed newest first (the app shows the first one as
# the available version). "installed" is the installed version number or None.
CATALOGUE = [
    {"id": "101", "name": "Media Streamer", "category": "Media", "dateAdded": "2024-03-02",
     "desc": "Streams the media library to players on the local network.",
     "comment": "Needs a configured media folder.",
     "versions": [("2.1", "1", "2024-05-20", "Faster library scan."),
                  ("2.0", "3", "2024-03-02", "First release in the catalogue.")],
     "installed": "2.0", "service": True, "running": True, "backup": True, "hasBackup": False,
     "autostart": (True, True), "cron": (False, False), "new": False, "screenshots": 2,
     "video": True,
     "links": [("Web interface", "http://{hostname}:8200/", "yes", "admin", "secret"),
               ("Project page", "http://example.org/media-streamer", "no", "", "")]},
    {"id": "102", "name": "Web Radio", "category": "Media", "dateAdded": "2024-06-10",
     "desc": "Plays internet radio stations through the box's audio output.",
     "comment": "",
     "versions": [("1.4", "2", "2024-06-10", "Station list update.")],
     "installed": None, "service": True, "running": False, "backup": False, "hasBackup": False,
     "autostart": (True, False), "cron": (False, False), "new": True, "screenshots": 1,
     "video": False, "links": [("Station list", "http://example.org/web-radio/stations", "yes", "", "")]},
    {"id": "201", "name": "Backup Tool", "category": "Tools", "dateAdded": "2023-11-15",
     "desc": "Copies settings and package data to a USB disk at night.",
     "comment": "Runs from cron when enabled.",
     "versions": [("3.2", "0", "2023-11-15", "Incremental copies.")],
     "installed": "3.2", "service": False, "running": False, "backup": True, "hasBackup": True,
     "autostart": (False, False), "cron": (True, True), "new": False, "screenshots": 1,
     "video": False, "links": []},
    {"id": "202", "name": "File Browser", "category": "Tools", "dateAdded": "2024-01-20",
     "desc": "Browse, rename and delete files on the box's disks from a web page.",
     "comment": "",
     "versions": [("0.9", "5", "2024-01-20", "Upload support.")],
     "installed": None, "service": True, "running": False, "backup": False, "hasBackup": False,
     "autostart": (False, False), "cron": (False, False), "new": False, "screenshots": 0,
     "video": False, "links": [("Help", "http://example.org/file-browser/help", "yes", "", "")]},
]

FILTERS = [  # (key, name, message, predicate)
    ("all", "All packages", "Every package in the catalogue", lambda p: True),
    ("installed", "Installed", "Packages installed on the box", lambda p: p["installed"] is not None),
    ("notinstalled", "Not installed", "Packages available to install", lambda p: p["installed"] is None),
    ("updates", "Updates", "Installed packages with a newer version",
     lambda p: p["installed"] is not None and not is_latest(p)),
    ("new", "New", "Packages recently added to the catalogue", lambda p: p["new"]),
]
LANGUAGES = [("English", "en"), ("Deutsch", "de"), ("Italiano", "it")]
LOCK = threading.Lock()


def is_latest(p):
    return p["installed"] == p["versions"][0][0]


def flag(value):
    return {"@attributes": {"value": bool(value)}}


def reply(result, messages=None, **extra):
    out = {"result": result}
    if messages is not None:
        out["messages"] = {"message": messages}
    out.update(extra)
    return out


def find(pid):
    return next((p for p in CATALOGUE if p["id"] == pid), None)


def package_json(p, base):
    installed = p["installed"] is not None
    slug = p["name"].lower().replace(" ", "-")
    hostname = base.split("//", 1)[1].rsplit(":", 1)[0]
    versions = [{"@attributes": {
        "number": num, "subversion": sub, "filename": "%s_%s-%s.tar.gz" % (slug, num, sub),
        "added": added, "installer": "tar", "changelog": log,
        "isDownloaded": num == p["installed"], "isInstalled": num == p["installed"]}}
        for num, sub, added, log in p["versions"]]
    links = [{"@attributes": {"description": d, "url": u.format(hostname=hostname), "default": df,
                              "username": us, "password": pw}} for d, u, df, us, pw in p["links"]]
    shots = [{"@attributes": {"title": "%s screen %d" % (p["name"], n),
                              "description": "Screenshot %d of %d" % (n, p["screenshots"]),
                              "image": "%s/img/shot_%s_%d.png" % (base, p["id"], n)}}
             for n in range(1, p["screenshots"] + 1)]
    video = ({"@attributes": {"title": "%s tour" % p["name"], "description": "A short tour",
                              "youtube": "http://example.org/video/%s" % slug}}
             if p["video"] else [])
    return {
        "@attributes": {"id": p["id"], "name": p["name"], "url": "http://example.org/packages/" + slug},
        "category": {"@attributes": {"name": p["category"]}},
        "logo": "%s/img/logo_%s.png" % (base, p["id"]),
        "desc": p["desc"], "comment": p["comment"], "screenshot": shots, "video": video,
        "versions": {"version": versions}, "links": {"link": links},
        "isDownloaded": flag(installed), "isInstalled": flag(installed),
        "canAutostart": flag(p["autostart"][0]), "isAutostarting": flag(p["autostart"][1]),
        "usesCron": flag(p["cron"][0]), "cronEnabled": flag(p["cron"][1]),
        "canStart": flag(installed and p["service"]), "canStop": flag(installed and p["service"]),
        "canRestart": flag(installed and p["service"]),
        "isRunning": flag(installed and p["running"]),
        "canBackup": flag(installed and p["backup"]), "hasBackup": flag(p["hasBackup"]),
        "isLatest": flag(is_latest(p)), "isNew": flag(p["new"]),
    }


def package_list(q, base):
    pkgs = list(CATALOGUE)
    if "packageid" in q:
        p = find(q["packageid"])
        return reply(True, app=package_json(p, base)) if p else \
            reply(False, "No package with id '%s' found" % q["packageid"])
    if "filter" in q:
        pred = next((f[3] for f in FILTERS if f[0] == q["filter"]), None)
        if pred is None:
            return reply(False, "Unknown filter '%s'" % q["filter"])
        pkgs = [p for p in pkgs if pred(p)]
    if "category" in q:
        pkgs = [p for p in pkgs if p["category"].lower() == q["category"].lower()]
    if "search" in q:
        pkgs = [p for p in pkgs if q["search"].strip().lower() in p["name"].lower()]
    sort = q.get("sort", "name")
    if sort in ("dateAdd", "dateAdded"):
        pkgs.sort(key=lambda p: (p["dateAdded"], p["name"]), reverse=True)
    elif sort == "category":
        pkgs.sort(key=lambda p: (p["category"].lower(), p["name"].lower()))
    else:
        pkgs.sort(key=lambda p: p["name"].lower())
    if q.get("limit", "").isdigit():
        pkgs = pkgs[:int(q["limit"])]
    if not pkgs:
        return reply(False, "No packages found")
    return reply(True, app=[package_json(p, base) for p in pkgs])


def filter_options(q):
    if q.get("option") == "filters":
        return reply(True, filters={"filter": [{"@attributes": {
            "name": name, "link": "?action=packageList&filter=" + key, "message": msg,
            "count": str(sum(1 for p in CATALOGUE if pred(p)))}} for key, name, msg, pred in FILTERS]})
    if q.get("option") == "categories":
        cats = sorted({p["category"] for p in CATALOGUE})
        return reply(True, categories={"filter": [{"@attributes": {
            "name": c, "link": "?action=packageList&category=" + quote(c),
            "message": "Packages in category " + c,
            "count": str(sum(1 for p in CATALOGUE if p["category"] == c))}} for c in cats]})
    return reply(False, "Unknown option '%s'" % q.get("option", ""))


def app_control(p):
    def cmd(action, name, message):
        return {"@attributes": {"name": name, "message": message,
                                "link": "?action=%s&packageid=%s" % (action, p["id"])}}
    if p["installed"] is None:
        return [cmd("install", "Install", "Installing %s" % p["name"])]
    cmds = [cmd("remove", "Remove", "Removing %s" % p["name"])]
    if p["service"]:
        cmds.append(cmd("stop", "Stop", "Stopping %s" % p["name"]) if p["running"]
                    else cmd("start", "Start", "Starting %s" % p["name"]))
    if p["backup"]:
        cmds.append(cmd("backup", "Backup", "Backing up %s" % p["name"]))
    if not is_latest(p):
        cmds.append(cmd("update", "Update", "Updating %s to %s" % (p["name"], p["versions"][0][0])))
    return cmds


def command(action, q):
    """install/remove/start/stop/backup/update: change the state, say what was done."""
    p = find(q.get("packageid", ""))
    if p is None:
        return reply(False, "No package with id '%s' found" % q.get("packageid", ""))
    name, installed, newest = p["name"], p["installed"] is not None, p["versions"][0][0]
    if action == "install":
        if installed:
            return reply(False, "Package %s is already installed" % name)
        p["installed"] = newest
        return reply(True, "Package %s installed (version %s)" % (name, newest))
    if not installed:
        return reply(False, "Package %s is not installed" % name)
    if action == "remove":
        if q.get("confirm") != "1":
            return reply(False, "Do you really want to remove %s?" % name,
                         confirmlink="?action=remove&packageid=%s&confirm=1" % p["id"])
        p["installed"], p["running"] = None, False
        return reply(True, "Package %s removed" % name)
    if action in ("start", "stop"):
        if not p["service"]:
            return reply(False, "Package %s cannot be started or stopped" % name)
        if p["running"] == (action == "start"):
            return reply(False, "Package %s is already %s" % (name, "running" if p["running"] else "stopped"))
        p["running"] = action == "start"
        return reply(True, "Package %s %s" % (name, "started" if p["running"] else "stopped"))
    if action == "backup":
        if not p["backup"]:
            return reply(False, "Package %s cannot be backed up" % name)
        p["hasBackup"] = True
        return reply(True, "Backup of %s created" % name)
    # update
    if is_latest(p):
        return reply(False, "Package %s is already at the latest version %s" % (name, newest))
    old, p["installed"] = p["installed"], newest
    return reply(True, "Package %s updated from %s to %s" % (name, old, newest))


def box_power(action, q):
    verb = "reboot" if action == "reboot" else "shut down"
    if q.get("confirm") != "1":
        return reply(False, "Do you really want to %s the box?" % verb,
                     confirmlink="?action=%s&confirm=1" % action)
    for p in CATALOGUE:  # services stop; after a reboot the autostarting ones come back
        p["running"] = action == "reboot" and p["installed"] is not None and p["autostart"][1]
    return reply(True, "The box is rebooting now" if action == "reboot" else "The box is shutting down now")


def api(q, base):
    action = q.get("action", "")
    if action == "checkVersion":
        return reply(True, "Package API stand-in version %s, %d packages" % (API_VERSION, len(CATALOGUE)))
    if action == "getFilterOptions":
        return filter_options(q)
    if action == "packageList":
        return package_list(q, base)
    if action == "getAppcontrol":
        p = find(q.get("packageid", ""))
        return reply(True, appcontrol=app_control(p)) if p else \
            reply(False, "No package with id '%s' found" % q.get("packageid", ""))
    if action in ("install", "remove", "start", "stop", "backup", "update"):
        return command(action, q)
    if action == "updateIndex":
        return reply(True, ["Package index updated", "%d packages available" % len(CATALOGUE)])
    if action in ("reboot", "shutdown"):
        return box_power(action, q)
    if action == "getLanguageStrings":
        return reply(True, languages={"language": [{"@attributes": {
            "translation_language_native": n, "translation_short_code": c}} for n, c in LANGUAGES]})
    return reply(False, "Unknown action '%s'" % action)


def png(seed, size=64):
    """A solid colour square; the colour depends on the path so images differ."""
    crc = zlib.crc32(seed.encode())
    rgb = bytes(((crc >> s) & 0x7F) + 0x60 for s in (0, 8, 16))
    raw = (b"\x00" + rgb * size) * size

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.endswith("appinstaller.php"):
            q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
            host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
            with LOCK:
                out = api(q, "http://" + host)
            self.send(200, json.dumps(out).encode(), "application/json; charset=utf-8")
        elif url.path.endswith(".png"):
            self.send(200, png(url.path), "image/png")
        else:
            self.send(404, b"not found\n", "text/plain; charset=utf-8")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
