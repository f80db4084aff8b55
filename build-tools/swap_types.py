#!/usr/bin/env python3
# aapt v1 insists that type 0x01 is attr, but the committed R.java has anim at 0x01 and attr at 0x03.
# res/values/public.xml pins them the other way round; this swaps type ids 0x01 and 0x03 back
# in a packaged apk (resources.arsc and every compiled XML) and in aapt's R.txt files.
import struct, sys, zipfile

REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def remap(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (1, 3):
        return v ^ 0x00020000  # 0x7f01xxxx <-> 0x7f03xxxx
    return v


def fix_value(b, at):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if b[at + 3] in REF_TYPES:
        struct.pack_into('<I', b, at + 4, remap(struct.unpack_from('<I', b, at + 4)[0]))


def fix_u32(b, at):
    struct.pack_into('<I', b, at, remap(struct.unpack_from('<I', b, at)[0]))


def fix_type(b, at):
    header_size, size = struct.unpack_from('<HI', b, at + 2)
    b[at + 8] = {1: 3, 3: 1}.get(b[at + 8], b[at + 8])
    count, start = struct.unpack_from('<II', b, at + 12)
    for i in range(count):
        off = struct.unpack_from('<I', b, at + header_size + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = at + start + off
        esize, flags = struct.unpack_from('<HH', b, e)
        if flags & 1:  # map entry: parent, count, then name + Res_value pairs
            fix_u32(b, e + 8)
            n = struct.unpack_from('<I', b, e + 12)[0]
            for j in range(n):
                fix_u32(b, e + esize + 12 * j)
                fix_value(b, e + esize + 12 * j + 4)
        else:
            fix_value(b, e + esize)


def fix_arsc(b):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        ctype, hsize, size = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0200:  # package
            type_strings = struct.unpack_from('<I', b, pos + 268)[0]
            sp = pos + type_strings
            offsets = sp + struct.unpack_from('<H', b, sp + 2)[0]
            a, c = struct.unpack_from('<I', b, offsets)[0], struct.unpack_from('<I', b, offsets + 8)[0]
            struct.pack_into('<I', b, offsets, c)
            struct.pack_into('<I', b, offsets + 8, a)
            sub = pos + hsize
            while sub < pos + size:
                stype, _, ssize = struct.unpack_from('<HHI', b, sub)
                if stype == 0x0202:
                    b[sub + 8] = {1: 3, 3: 1}.get(b[sub + 8], b[sub + 8])
                elif stype == 0x0201:
                    fix_type(b, sub)
                sub += ssize
        pos += size


def fix_xml(b):
    pos = struct.unpack_from('<H', b, 2)[0]
    while pos < len(b):
        ctype, hsize, size = struct.unpack_from('<HHI', b, pos)
        if ctype == 0x0180:  # resource map
            for at in range(pos + hsize, pos + size, 4):
                fix_u32(b, at)
        elif ctype == 0x0102:  # start element
            ext = pos + hsize
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(acount):
                fix_value(b, ext + astart + asize * i + 12)
        pos += size


def fix_apk(path):
    with zipfile.ZipFile(path) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(path, 'w') as z:
        for info, data in items:
            b = bytearray(data)
            if info.filename == 'resources.arsc':
                fix_arsc(b)
            elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
                fix_xml(b)
            z.writestr(info, bytes(b))


def fix_symbols(path):
    import re
    text = open(path).read()
    text = re.sub(r'0x7f0([13])', lambda m: '0x7f0' + ('3' if m.group(1) == '1' else '1'), text)
    open(path, 'w').write(text)


if __name__ == '__main__':
    for p in sys.argv[1:]:
        fix_apk(p) if p.endswith('.apk') else fix_symbols(p)
