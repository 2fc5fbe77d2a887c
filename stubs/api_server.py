#!/usr/bin/env python3
"""Stand-in for the station API server (speed_api.php), which cannot be had here.

Python 3 standard library only; its data is api_data.json beside it. POST form fields method_name,
page and the method's own fields (search_text, cat_id, song_id); every answer is JSON under the
root key "lantevik". Lists are paged (PAGE_SIZE items, an empty page ends paging), views are
counted in memory, and GET /stream/<id>.mp3 serves each station's audio: silent MPEG-1 Layer III
frames, generated here.

    python3 stubs/api_server.py [--port 8765] [--host 127.0.0.1]    (--port 0: any free port)
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

PAGE_SIZE = 10
ROOT = "lantevik"
# 128 kbit/s, 44.1 kHz, joint stereo, no padding: 417 bytes a frame, about 38 frames a second.
MP3_FRAME = bytes([0xFF, 0xFB, 0x90, 0x64]) + bytes(413)
STREAM_FRAMES = 38 * 60 * 10

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")) as f:
    DATA = json.load(f)
CATEGORIES = {c["cid"]: c for c in DATA["categories"]}
VIEWS = {s["id"]: s["total_views"] for s in DATA["stations"]}
VIEWS_LOCK = threading.Lock()


def station(s, base):
    category = CATEGORIES[s["cat_id"]]
    return {"id": s["id"], "cat_id": s["cat_id"], "title": s["title"], "radio_id": s["radio_id"],
            "url": "%sstream/%s.mp3" % (base, s["id"]), "total_views": str(VIEWS[s["id"]]),
            "image": "station_%s.png" % s["id"], "image_thumb": "station_%s_thumb.png" % s["id"],
            "cid": category["cid"], "category_name": category["category_name"],
            "category_image": category["category_image"]}


def page_of(items, form):
    try:
        page = max(int(form.get("page", "1")), 1)
    except ValueError:
        page = 1
    return items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]


def most_viewed():
    return sorted(DATA["stations"], key=lambda s: -VIEWS[s["id"]])


def answer(form, base):
    method = form.get("method_name", "")
    stations = lambda items: [station(s, base) for s in items]
    if method == "app_details":
        return [DATA["app_details"]]
    if method == "home":
        by_id = {s["id"]: s for s in DATA["stations"]}
        banners = [dict({k: v for k, v in b.items() if k != "station_ids"},
                        total_songs=str(len(b["station_ids"])),
                        songs_list=stations(by_id[i] for i in b["station_ids"]))
                   for b in DATA["banners"]]
        latest = sorted(DATA["stations"], key=lambda s: -int(s["id"]))[:PAGE_SIZE]
        return {"home_banner": banners, "latest": stations(latest), "most_view": stations(most_viewed()[:PAGE_SIZE])}
    if method == "cat_list":
        return page_of(DATA["categories"], form)
    if method == "lan_list":
        return page_of(DATA["languages"], form)
    if method == "all_songs":
        return stations(page_of(DATA["stations"], form))
    if method == "most_viewed":
        return stations(page_of(most_viewed(), form))
    if method == "song_search":
        text = form.get("search_text", "").lower()
        return stations(page_of([s for s in DATA["stations"] if text in s["title"].lower()], form))
    if method == "cat_songs":
        return stations(page_of([s for s in DATA["stations"] if s["cat_id"] == form.get("cat_id")], form))
    if method == "songs":
        song_id = form.get("song_id")
        if song_id not in VIEWS:
            return [{"success": "0", "msg": "No such station"}]
        with VIEWS_LOCK:
            VIEWS[song_id] += 1
        return [{"success": "1", "msg": "View counted"}]
    return [{"success": "0", "msg": "Unknown method"}]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if not self.path.split("?")[0].endswith("speed_api.php"):
            return self.send_error(404)
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        body = json.dumps({ROOT: answer(form, "http://%s/" % self.headers["Host"])}).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        name = self.path.split("?")[0]
        if not (name.startswith("/stream/") and name[len("/stream/"):-len(".mp3")] in VIEWS and name.endswith(".mp3")):
            return self.send_error(404)
        self.send_response(200)
        self.send_header("Content-Type", "audio/mpeg")
        self.send_header("Content-Length", str(len(MP3_FRAME) * STREAM_FRAMES))
        self.end_headers()
        try:
            for _ in range(STREAM_FRAMES // 38):
                self.wfile.write(MP3_FRAME * 38)
        except (BrokenPipeError, ConnectionResetError):
            pass


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8765)
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("API stand-in on http://%s:%d/speed_api.php" % server.server_address, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
