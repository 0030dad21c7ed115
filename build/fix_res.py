"""Makes AAR resources readable for Debian's aapt v1 (build step, see build/android.sh).

argv: app res dir, folder of unpacked AARs, output res dir for the pre-declared ids.
- drops folders qualified -v30 and above (aapt v1 knows API 29 at most);
- `<id name="x"/>` -> `<item type="id" name="x"/>`, no format= on android: attrs;
- declares every @+id used anywhere as an id item (aapt v1 rejects forward @id references).
"""
import os, re, shutil, sys

app_res, aars, out = sys.argv[1:4]
ids = set()
dirs = [app_res] + [os.path.join(aars, a, 'res') for a in sorted(os.listdir(aars))]
for res in dirs:
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) >= 30 and res != app_res:
            shutil.rmtree(path)
            continue
        for name in os.listdir(path):
            if not name.endswith('.xml'):
                continue
            f = os.path.join(path, name)
            text = open(f, encoding='utf-8').read()
            ids.update(re.findall(r'@\+id/([\w.]+)', text))
            if folder.startswith('values') and res != app_res:
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
                if new != text:
                    open(f, 'w', encoding='utf-8').write(new)
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'ids.xml'), 'w') as fh:
    fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    fh.writelines(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids))
    fh.write('</resources>\n')
