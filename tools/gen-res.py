#!/usr/bin/env python3
"""Writes plain placeholder resources for every R.<type>.<name> of the app that the code names and
res/ (with the libraries' res) lacks: strings, colours, dimens, ids, styles, menus, anims, solid PNG
drawables, and layouts holding just the views that the code and its _ViewBinding classes look up,
of the types they are cast to. Each part's names go to files of its own (values/strings_<part>.xml,
layout/...); a name that several parts use goes to the common files. Names already in res/ are left
alone, so a hand-written resource always wins. Run from the project root after one build
(it reads target/generated-sources/r for the libraries' names):  python3 tools/gen-res.py
"""
import os, re, sys, zlib, struct, hashlib, glob
from collections import defaultdict

B = os.getcwd()
SRC = f"{B}/src/main/java"
RES = f"{B}/src/main/res"
import importlib.machinery, importlib.util
_loader = importlib.machinery.SourceFileLoader("ebp", os.path.join(B, "..", "shared", "errors-by-part"))
ebp = importlib.util.module_from_spec(importlib.util.spec_from_loader("ebp", _loader)); _loader.exec_module(ebp)

REF = re.compile(r'(?<![\w.])R\.(string|color|dimen|id|drawable|layout|style|menu|anim|animator|integer|bool)\.([A-Za-z0-9_]+)')
files = {}
for root, _, fs in os.walk(SRC):
    for f in fs:
        if f.endswith((".java", ".kt")) and f != "R.java":
            p = os.path.join(root, f)
            files[os.path.relpath(p, SRC)] = open(p, encoding="utf-8", errors="replace").read()

# names that res/ or the libraries already hold
have = defaultdict(set)
gen_r = f"{B}/target/generated-sources/r/com/talraria/app/R.java"
if os.path.exists(gen_r):
    t = None
    for line in open(gen_r):
        m = re.search(r'class (\w+)', line)
        if m: t = m.group(1)
        m = re.search(r'int (\w+)\s*=', line)
        if m and t: have[t].add(m.group(1))
for p in glob.glob(f"{RES}/*/*"):
    d = os.path.basename(os.path.dirname(p)).split("-")[0]
    if d != "values":
        have[d].add(os.path.splitext(os.path.basename(p))[0])
    else:
        for t, n in re.findall(r'<(string|color|dimen|style|item type="id"|integer|bool)[^>]*name="([^"]+)"', open(p).read()):
            have["id" if "id" in t else t].add(n.replace(".", "_"))

users = defaultdict(set)   # (type, name) -> files
for rel, s in files.items():
    for t, n in REF.findall(s):
        users[(t, n)].add(rel)

def part_of(names_files):
    parts = {ebp.part(f) for f in names_files}
    return parts.pop() if len(parts) == 1 else "common"

def words(n):
    w = re.sub(r'([a-z])([A-Z])', r'\1 \2', n).replace("_", " ").strip()
    w = re.sub(r'\s+', ' ', w)
    return (w[:1].upper() + w[1:]) if w else n

def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'").replace('"', '\\"')

NAMED = {"white": "#FFFFFF", "black": "#000000", "transparent": "#00000000", "red": "#E53935",
         "green": "#43A047", "blue": "#1E88E5", "gray": "#9E9E9E", "grey": "#9E9E9E",
         "orange": "#FB8C00", "yellow": "#FDD835", "pink": "#D81B60", "purple": "#8E24AA",
         "primary": "#1E88E5", "accent": "#FF5A5F", "divider": "#E0E0E0", "background": "#FAFAFA",
         "text": "#212121", "dark": "#424242", "light": "#EEEEEE"}

def color_of(n):
    m = re.search(r'([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?![0-9a-fA-F])', n)
    if m and re.search(r'[0-9]', m.group(1)):
        return "#" + m.group(1).upper()
    low = n.lower()
    for k, v in NAMED.items():
        if k in low:
            return v
    return "#607D8B"

def dimen_of(n):
    unit = "sp" if re.search(r'text|font|size', n, re.I) and not re.search(r'icon|image|img', n, re.I) else "dp"
    m = re.findall(r'(\d+)', n)
    return f"{m[-1]}{unit}" if m and int(m[-1]) < 400 else f"8{unit}"

values = defaultdict(lambda: defaultdict(list))  # part -> kind -> lines
def add_value(part, kind, line):
    values[part][kind].append(line)

# ---- values
for (t, n), fs in sorted(users.items()):
    if n in have[t]:
        continue
    part = part_of(fs)
    if t == "string":
        add_value(part, "strings", f'    <string name="{n}">{esc(words(n.lstrip("_")))}</string>')
    elif t == "color":
        add_value(part, "colors", f'    <color name="{n}">{color_of(n)}</color>')
    elif t == "dimen":
        add_value(part, "dimens", f'    <dimen name="{n}">{dimen_of(n)}</dimen>')
    elif t == "integer":
        add_value(part, "integers", f'    <integer name="{n}">300</integer>')
    elif t == "bool":
        add_value(part, "bools", f'    <bool name="{n}">false</bool>')
    elif t == "id":
        add_value(part, "ids", f'    <item type="id" name="{n}" />')
    elif t == "style":
        parent = ("Theme.MaterialComponents.Light.BottomSheetDialog" if "BottomSheet" in n else
                  "Theme.MaterialComponents.Light.Dialog" if "Dialog" in n else
                  "Theme.MaterialComponents.Light.NoActionBar")
        add_value(part, "styles", f'    <style name="{n}" parent="{parent}" />')

for part, kinds in values.items():
    for kind, lines in kinds.items():
        name = kind if part == "common" else f"{kind}_{part.replace('-', '_')}"
        path = f"{RES}/values/{name}.xml"
        old = open(path).read().split("\n")[2:-2] if os.path.exists(path) else []
        with open(path, "w") as o:
            o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            o.write("\n".join(old + lines) + "\n</resources>\n")

# ---- drawables: one small solid PNG each, a colour of its own
def png(path, rgb, size=24):
    raw = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))
    def chunk(k, d):
        return struct.pack(">I", len(d)) + k + d + struct.pack(">I", zlib.crc32(k + d) & 0xffffffff)
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))
    open(path, "wb").write(data)

os.makedirs(f"{RES}/drawable", exist_ok=True)
for (t, n), fs in sorted(users.items()):
    if t == "drawable" and n not in have["drawable"]:
        h = hashlib.md5(n.encode()).digest()
        png(f"{RES}/drawable/{n}.png", (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160))

# ---- anims, menus
os.makedirs(f"{RES}/anim", exist_ok=True); os.makedirs(f"{RES}/animator", exist_ok=True)
os.makedirs(f"{RES}/menu", exist_ok=True)
for (t, n), fs in sorted(users.items()):
    if n in have[t]:
        continue
    if t == "anim":
        open(f"{RES}/anim/{n}.xml", "w").write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200" android:fromAlpha="0.0" android:toAlpha="1.0" />\n')
    elif t == "animator":
        to = "0" if "disappear" in n or "dettach" in n else "1"
        open(f"{RES}/animator/{n}.xml", "w").write(f'<?xml version="1.0" encoding="utf-8"?>\n<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="200" android:propertyName="alpha" android:valueTo="{to}" />\n')
    elif t == "menu":
        items = []
        for f in fs:
            for line in files[f].split("\n"):
                if re.search(r'findItem|getItemId|case R\.id\.|itemId', line):
                    items += re.findall(r'R\.id\.([A-Za-z0-9_]+)', line)
        body = "".join(f'    <item android:id="@id/{i}" android:title="{esc(words(i))}" />\n' for i in dict.fromkeys(items))
        open(f"{RES}/menu/{n}.xml", "w").write(f'<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android">\n{body}</menu>\n')

# ---- layouts
VIEWISH = r'(View|Layout|Button|Text|TextView|Bar|Toolbar|Pager|Pager2|Spinner|Switch|Box|Group|Chip|Indicator|Picker|Slider|Container|Panel|EditText|Image|Stub|Switcher|Flipper|Tabs|Dots|Badge|Field)$'
WIDGET = {"View", "ViewStub", "SurfaceView", "TextureView"}
ABSTRACT = {"ViewGroup": "FrameLayout", "AbsListView": "ListView", "CompoundButton": "CheckBox",
            "AdapterView": "ListView", "AbsSpinner": "Spinner", "ViewAnimator": "ViewFlipper"}
def imports(s):
    return dict((m.split(".")[-1], m) for m in re.findall(r'^import\s+([\w.]+);', s, re.M))

def pkg(rel):
    return os.path.dirname(rel).replace("/", ".")

def fqcn(t, rel):
    t = t.split("<")[0]
    if t in ABSTRACT:
        return ABSTRACT[t]
    imp = imports(files[rel])
    if t in imp:
        c = imp[t]
        if c.startswith("android.widget.") or c.startswith("android.view."):
            return t if c.startswith("android.widget.") or t in WIDGET else c
        return c
    if "." in t:
        return t
    local = os.path.join(os.path.dirname(rel), t + ".java")
    if local in files or local[:-5] + ".kt" in files:
        return f"{pkg(rel)}.{t}"
    if t in ("WebView",):
        return "android.webkit.WebView"
    return t  # android.widget / android.view simple names

def view_types(rel):
    """id -> view class, from the file and its _ViewBinding classes"""
    out = {}
    srcs = [rel] + [r for r in files if r.startswith(rel[:-5] + "_ViewBinding") or r.startswith(rel[:-5] + "$") and r.endswith("_ViewBinding.java")]
    for r in srcs:
        s = files[r]
        for i, t in re.findall(r'find(?:Required|Optional)ViewAsType\(\s*\w+,\s*R\.id\.(\w+),[^,]+,\s*([\w.]+)\.class', s):
            out[i] = fqcn(t, r)
        for i, t in re.findall(r'castView\([^;]*?R\.id\.(\w+)[^;]*?,\s*([\w.]+)\.class\)', s):
            out.setdefault(i, fqcn(t, r))
        for i in re.findall(r'findRequiredView\(\s*\w+,\s*R\.id\.(\w+)', s):
            out.setdefault(i, "View")
        for t, i in re.findall(r'@BindView\(R\.id\.(\w+)\)\s*(?:@\w+\s*)*(?:public|protected|private)?\s*(?:final\s+)?([\w.<>]+)\s+\w+', s):
            pass
        for t, i in re.findall(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)', s):
            out.setdefault(i, fqcn(t, r))
        for t, i in re.findall(r'([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*=\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)\)', s):
            out.setdefault(i, fqcn(t, r))
        for i, t in re.findall(r'findViewById<([\w.]+)>\(\s*R\.id\.(\w+)', s):
            out.setdefault(t, fqcn(i, r))
        for i in re.findall(r'R\.id\.(\w+)', s):
            out.setdefault(i, "View")
    for i, t in list(out.items()):
        if not re.match(r'^[A-Za-z][\w.]*$', t) or not (t in ABSTRACT.values() or t in WIDGET or re.search(VIEWISH, t.split(".")[-1])):
            out[i] = "View"
    return {i: t for i, t in out.items() if "_D_" not in i}

os.makedirs(f"{RES}/layout", exist_ok=True)
NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'
for (t, n), fs in sorted(users.items()):
    if t != "layout" or n in have["layout"]:
        continue
    ids = {}
    for f in sorted(fs):
        for i, c in view_types(f).items():
            if ids.get(i, "View") == "View":
                ids[i] = c
    body = []
    for i, c in sorted(ids.items()):
        extra = ' android:text="' + esc(words(i)) + '"' if c in ("TextView", "Button", "CheckBox", "RadioButton", "Switch") or c.endswith(("TextView", "Button", "Chip")) else ""
        body.append(f'    <{c} android:id="@id/{i}" android:layout_width="match_parent" android:layout_height="wrap_content"{extra} />')
    open(f"{RES}/layout/{n}.xml", "w").write(
        f'<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout {NS}\n    android:layout_width="match_parent" android:layout_height="match_parent"\n    android:orientation="vertical">\n'
        + "\n".join(body) + ("\n" if body else "") + "</LinearLayout>\n")
print("done:", {k: sum(len(v) for v in kinds.values()) for k, kinds in values.items()})
