#!/usr/bin/env python3
"""Copies an AAR's res folder into a form that Debian's aapt (Android 10's aapt 1) reads.

The libraries are built with aapt2, whose resource files use forms aapt 1 lacks; this rewrites
those forms and leaves out what Android 10 can't hold:
- <id name="x"/> in values becomes <item type="id" name="x"/>;
- a <dimen> holding a fraction becomes an <item type="dimen" format="fraction">;
- <macro> values are put in place of their @macro/ references, and the macros dropped;
- <font name="x">@font/y</font> values (font aliases) are dropped;
- a declare-styleable's repeated <attr> is kept once, and an android: attr in it takes no format;
- layouts' references to ids declared further down (@id/x) declare them (@+id/x);
- android: attributes that Android 10's framework lacks are left out of styles, styleables and
  resource files, and folders for API levels above 29 are skipped.
usage: aar-res.py SRC_RES DEST_RES FRAMEWORK_ATTRS_FILE
"""
import os
import re
import shutil
import sys

src, dest, attrs_file = sys.argv[1:4]
known = set(open(attrs_file).read().split())

macros = {}
for root, _, files in os.walk(src):
    for f in files:
        if f.endswith('.xml') and os.path.basename(root).startswith('values'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, f), encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()


def unknown(name):
    return name not in known


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'\s*<font name="[^"]+">[^<]*</font>', '', text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>.*?</item>',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*/>',
                  lambda m: '' if unknown(m.group(1)) else m.group(0), text)

    def styleable(m):
        seen = set()
        out = []
        for part in re.split(r'(<attr\b[^>]*?(?:/>|>.*?</attr>))', m.group(0), flags=re.S):
            a = re.match(r'<attr\b[^>]*name="([^"]+)"', part)
            if a:
                name = a.group(1)
                if name in seen or (name.startswith('android:') and unknown(name[8:])):
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    part = re.sub(r'\s+format="[^"]*"', '', part)
            out.append(part)
        return ''.join(out)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    return text


def rewrite_file(text):
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    return text


for name in os.listdir(src):
    level = re.search(r'-v(\d+)(?:-|$)', name)
    if level and int(level.group(1)) > 29:
        continue
    os.makedirs(os.path.join(dest, name), exist_ok=True)
    for f in os.listdir(os.path.join(src, name)):
        s, d = os.path.join(src, name, f), os.path.join(dest, name, f)
        if not f.endswith('.xml'):
            shutil.copyfile(s, d)
            continue
        text = open(s, encoding='utf-8').read()
        if name.startswith('values'):
            text = rewrite_values(text)
        elif name.startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        text = rewrite_file(text)
        open(d, 'w', encoding='utf-8').write(text)
