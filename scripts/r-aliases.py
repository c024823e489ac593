#!/usr/bin/env python3
"""Gives generated R classes the styleable indices of android: attributes that Android 10 lacks.

aar-res.py leaves such attributes (android:lStar …) out of the libraries' styleables, since Debian's
aapt does not know them; the libraries' code still reads R.styleable.X_android_Y. Where the styleable
holds the library's own attribute of the same name (X_Y), X_android_Y is made the same index, so the
value written with either name is read.
usage: r-aliases.py GENERATED_R_DIR AAR_DIR...
"""
import os
import re
import sys

gen, aars = sys.argv[1], sys.argv[2:]
wanted = set()
for aar in aars:
    txt = os.path.join(aar, 'R.txt')
    if os.path.exists(txt):
        wanted.update(re.findall(r'^int styleable (\w+_android_\w+) ', open(txt).read(), re.M))

for root, _, files in os.walk(gen):
    if 'R.java' not in files:
        continue
    path = os.path.join(root, 'R.java')
    text = open(path).read()
    fields = dict(re.findall(r'public static final int (\w+) = (\d+);', text))
    added = []
    for name in sorted(wanted):
        if name not in fields:
            own = name.replace('_android_', '_', 1)
            if own in fields:
                added.append(f'        public static final int {name} = {fields[own]};\n')
    if added:
        i = text.index('public static final class styleable {') + len('public static final class styleable {\n')
        open(path, 'w').write(text[:i] + ''.join(added) + text[i:])
